// Funhouse mirror: a bulge about the centre, as wide as half the shorter side, magnifying more
// as ratio grows; 0 = none.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float ratio;
uniform vec2 realWH;

void main() {
    vec2 aspect = realWH / min(realWH.x, realWH.y);
    vec2 d = (textureCoordinate - 0.5) * aspect;
    float r = length(d) / 0.5;
    vec2 uv = textureCoordinate;
    if (r < 1.0) {
        uv = 0.5 + d * mix(1.0, r, ratio * (1.0 - r)) / aspect;
    }
    gl_FragColor = texture2D(inputImageTexture, uv);
}
