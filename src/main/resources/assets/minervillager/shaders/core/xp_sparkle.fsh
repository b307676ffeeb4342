#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform float Time;
uniform float Intensity;
uniform vec4 CoreColor;
uniform vec4 GlowColor;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

// A soft round sparkle: core colour at the centre, glow colour at the rim.
void main() {
    float d = length(texCoord0 * 2.0 - 1.0);
    float core = 1.0 - smoothstep(0.0, 0.5, d);
    float glow = 1.0 - smoothstep(0.0, 1.0, d);
    float twinkle = 0.75 + 0.25 * sin(Time * 12.0 + vertexColor.r * 31.0);
    vec3 rgb = mix(GlowColor.rgb, CoreColor.rgb, core) * vertexColor.rgb;
    float a = glow * twinkle * Intensity * vertexColor.a;
    vec4 color = vec4(rgb * a, a) * texture(Sampler0, texCoord0) * ColorModulator;
    if (color.a < 0.004) {
        discard;
    }
    fragColor = color;
}
