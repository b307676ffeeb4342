#version 150

uniform vec4 ColorModulator;
uniform float Time;
uniform float Strength;
uniform vec3 AccentColor;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

// texCoord0.x runs along the edge, texCoord0.y across the ribbon; vertexColor.a carries a per-edge seed.
void main() {
    float across = 1.0 - abs(texCoord0.y * 2.0 - 1.0);
    float pulse = 0.5 + 0.5 * sin(Time * 4.0 + vertexColor.a * 6.2832 + texCoord0.x * 6.2832);
    vec3 rgb = mix(vertexColor.rgb, AccentColor, pulse * 0.5);
    float alpha = smoothstep(0.0, 0.6, across) * Strength;
    vec4 color = vec4(rgb, alpha) * ColorModulator;
    if (color.a < 0.004) {
        discard;
    }
    fragColor = color;
}
