#version 120
// Copies the bound main-buffer texture into the glass backdrop buffer.
uniform sampler2D sampler1;

void main() {
    gl_FragColor = texture2D(sampler1, gl_TexCoord[0].xy);
}
