// Spin blur about the centre (second pass, its samples between those of the first): the mean of 12 samples turned through up to
// GlowRange x 4 radians either way; 0 = none.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float GlowRange;
uniform vec2 realWH;

void main() {
    vec2 aspect = realWH / min(realWH.x, realWH.y);
    vec2 d = (textureCoordinate - 0.5) * aspect;
    vec4 sum = vec4(0.0);
    for (int i = -6; i < 6; i++) {
        float a = GlowRange * 4.0 * (float(i) + 0.5) / 6.0;
        vec2 turned = vec2(d.x * cos(a) - d.y * sin(a), d.x * sin(a) + d.y * cos(a));
        sum += texture2D(inputImageTexture, 0.5 + turned / aspect);
    }
    gl_FragColor = sum / 12.0;
}
