// Hexagon mosaic: hexagons ratio of the longer side across, each the colour at its centre;
// 0 = none.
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
    float size = ratio * max(realWH.x, realWH.y);
    vec2 p = textureCoordinate * realWH / size;
    vec2 r = vec2(1.0, 1.7320508);
    vec2 a = (floor(p / r) + 0.5) * r;
    vec2 b = (floor((p - r * 0.5) / r) + 0.5) * r + r * 0.5;
    vec2 centre = dot(p - a, p - a) < dot(p - b, p - b) ? a : b;
    gl_FragColor = texture2D(inputImageTexture, centre * size / realWH);
}
