// Motion blur, horizontal: the mean of 13 samples spread over GlowRange of the image on each side;
// 0 = none.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float GlowRange;
uniform vec2 realWH;

void main() {
    vec4 sum = vec4(0.0);
    for (int i = -6; i <= 6; i++) {
        sum += texture2D(inputImageTexture, textureCoordinate + vec2(GlowRange, 0.0) * float(i) / 6.0);
    }
    gl_FragColor = sum / 13.0;
}
