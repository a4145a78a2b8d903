#version 120
// Glass shard of the in-world menu: the menu snapshot (sampler2, at the shard's texture
// coordinates) over the refracted backdrop (sampler1, window space), bent along the shard's
// flight direction towards its rim, tinted, with a light band set by lightPhase.
// The vertex colour is 0 at the shard centre and 1 at its rim.
uniform sampler2D sampler1;
uniform sampler2D sampler2;
uniform vec2 resolution;
uniform float tintAmount;
uniform float colorAmount;
uniform float distortionAmount;
uniform float opacity;
uniform float scatter;
uniform vec3 tintColor;
uniform vec2 fragmentVector;
uniform float lightPhase;

void main() {
    float rim = gl_Color.r;
    vec2 bend = fragmentVector * rim * distortionAmount * 0.02;
    vec4 content = texture2D(sampler2, gl_TexCoord[0].xy + bend);
    vec3 back = texture2D(sampler1, gl_FragCoord.xy / resolution + bend * (1.0 + scatter * 4.0)).rgb;
    vec3 color = mix(back, content.rgb, content.a);

    color = mix(color, vec3(1.0), tintAmount);
    color = mix(color, tintColor, colorAmount);
    float band = 0.5 + 0.5 * sin(6.2831853 * (lightPhase + dot(gl_TexCoord[0].xy, fragmentVector)));
    color += rim * band * 0.12;
    gl_FragColor = vec4(color, opacity * gl_Color.a);
}
