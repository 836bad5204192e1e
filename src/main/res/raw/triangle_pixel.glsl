// Triangle mosaic: square cells ratio of the longer side wide, cut along a diagonal; each
// triangle takes the colour at its centroid. 0 = none.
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
    vec2 base = floor(textureCoordinate / cell);
    vec2 f = textureCoordinate / cell - base;
    vec2 centroid = f.x > f.y ? vec2(2.0 / 3.0, 1.0 / 3.0) : vec2(1.0 / 3.0, 2.0 / 3.0);
    gl_FragColor = texture2D(inputImageTexture, (base + centroid) * cell);
}
