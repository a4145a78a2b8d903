#version 120
// Liquid glass on a quad drawn through a matrix (the in-world menu): as holy_liquid_glass.frag,
// with the rounded rectangle given in the quad's own units by its texture coordinates.
uniform sampler2D sampler1;
uniform vec2 resolution;
uniform vec2 surfaceSize;     // quad size in its own units
uniform float cornerRadius;   // same units
uniform vec4 edgeColor;
uniform float hover;
uniform float tintAmount;
uniform float colorAmount;
uniform float distortionAmount;
uniform vec3 tintColor;
uniform float time;

// Signed distance to a rounded rectangle centred at 0: negative inside.
float roundedBox(vec2 p, vec2 halfSize, float radius) {
    vec2 q = abs(p) - halfSize + vec2(radius);
    return min(max(q.x, q.y), 0.0) + length(max(q, vec2(0.0))) - radius;
}

void main() {
    vec2 halfSize = surfaceSize * 0.5;
    vec2 p = gl_TexCoord[0].xy * surfaceSize - halfSize;
    p.y = -p.y;
    float radius = min(cornerRadius, min(halfSize.x, halfSize.y));
    float d = roundedBox(p, halfSize, radius);
    float mask = clamp(0.5 - d, 0.0, 1.0);
    if (mask <= 0.0) discard;

    float rim = 1.0 - clamp(-d / max(radius, 1.0), 0.0, 1.0);
    vec2 toCentre = -p / max(halfSize, vec2(1.0));
    vec2 wave = vec2(sin(time * 1.5 + p.y * 0.08), cos(time * 1.5 + p.x * 0.08));
    vec2 offset = (toCentre * rim * rim * 14.0 + wave * 0.6) * distortionAmount;
    vec3 color = texture2D(sampler1, (gl_FragCoord.xy + offset) / resolution).rgb;

    color = mix(color, vec3(1.0), tintAmount);
    color = mix(color, tintColor, colorAmount);
    color += hover * 0.05;
    float edge = clamp(1.0 - abs(d + 1.0), 0.0, 1.0);
    color = mix(color, edgeColor.rgb, edge * (0.35 + 0.35 * hover));
    gl_FragColor = vec4(color, mask * edgeColor.a);
}
