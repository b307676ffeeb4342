#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform float Time;
uniform float Cut;
uniform float Velocity;
uniform float Intensity;
uniform vec4 CoreColor;
uniform vec4 GlowColor;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

// A glow around the bar's cut edge at x = Cut (texCoord0 is 0..1 over the bar, beyond it in the padding).
void main() {
    float width = 0.04 + 0.04 * min(abs(Velocity), 1.0);
    float edge = 1.0 - smoothstep(0.0, width, abs(texCoord0.x - Cut));
    float rows = 1.0 - smoothstep(0.5, 1.0, abs(texCoord0.y * 2.0 - 1.0));
    float shimmer = 0.8 + 0.2 * sin(Time * 10.0 + texCoord0.y * 20.0);
    vec3 rgb = mix(GlowColor.rgb, CoreColor.rgb, edge * edge) * vertexColor.rgb;
    float a = edge * rows * shimmer * Intensity * vertexColor.a;
    vec4 color = vec4(rgb * a, a) * texture(Sampler0, texCoord0) * ColorModulator;
    if (color.a < 0.004) {
        discard;
    }
    fragColor = color;
}
