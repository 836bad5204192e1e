// Pixelate: square cells ratio of the longer side wide, each the colour at its centre; 0 = none.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float ratio;
uniform vec2 realWH;

void main() {
    if (ratio <= 0.0) {
        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
        return;
    }
    vec2 cell = ratio * max(realWH.x, realWH.y) / realWH;
    gl_FragColor = texture2D(inputImageTexture, (floor(textureCoordinate / cell) + 0.5) * cell);
}
