#version 120
// Liquid glass panel in window space: the backdrop copy refracted towards the centre near the
// rim, lightened and tinted, with an edge line, masked to a rounded rectangle.
uniform sampler2D sampler1;
uniform vec2 resolution;
uniform vec4 rect;            // x, y (window pixels, bottom-left origin), width, height
uniform float cornerRadius;   // window pixels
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
    vec2 halfSize = rect.zw * 0.5;
    vec2 p = gl_FragCoord.xy - (rect.xy + halfSize);
    float radius = min(cornerRadius, min(halfSize.x, halfSize.y));
    float d = roundedBox(p, halfSize, radius);
    float mask = clamp(0.5 - d, 0.0, 1.0);
    if (mask <= 0.0) discard;

    // rim is 1 at the edge and 0 from one corner radius inward.
    float rim = 1.0 - clamp(-d / max(radius, 1.0), 0.0, 1.0);
    vec2 toCentre = -p / max(halfSize, vec2(1.0));
    vec2 wave = vec2(sin(time * 1.5 + p.y * 0.04), cos(time * 1.5 + p.x * 0.04));
    vec2 offset = (toCentre * rim * rim * 14.0 + wave * 0.6) * distortionAmount;
    vec3 color = texture2D(sampler1, (gl_FragCoord.xy + offset) / resolution).rgb;

    color = mix(color, vec3(1.0), tintAmount);
    color = mix(color, tintColor, colorAmount);
    color += hover * 0.05;
    float edge = clamp(1.0 - abs(d + 1.0), 0.0, 1.0);
    color = mix(color, edgeColor.rgb, edge * (0.35 + 0.35 * hover));
    gl_FragColor = vec4(color, mask * edgeColor.a);
}
