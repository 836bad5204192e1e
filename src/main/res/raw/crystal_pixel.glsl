// Crystallize: a random seed in each cell (cells ratio / 10 of the longer side); every pixel
// takes the colour at its nearest seed. 0 = none.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float ratio;
uniform vec2 realWH;

vec2 seed(vec2 cell) {
    return cell + fract(sin(vec2(dot(cell, vec2(127.1, 311.7)), dot(cell, vec2(269.5, 183.3)))) * 43758.5453);
}

void main() {
    if (ratio <= 0.0) {
        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
        return;
    }
    float size = max(ratio * 0.1 * max(realWH.x, realWH.y), 2.0);
    vec2 p = textureCoordinate * realWH / size;
    vec2 best = seed(floor(p));
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            vec2 s = seed(floor(p) + vec2(float(x), float(y)));
            if (distance(p, s) < distance(p, best)) {
                best = s;
            }
        }
    }
    gl_FragColor = texture2D(inputImageTexture, best * size / realWH);
}
