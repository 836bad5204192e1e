// Halftone: a dot per cell (cells from 1/200 up to 1/30 of the longer side as ratio grows),
// the dot as large as the cell is dark, in the cell's colour on white. 0 = none.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float ratio;
uniform vec2 realWH;

void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    if (ratio <= 0.0) {
        gl_FragColor = c;
        return;
    }
    float size = mix(0.005, 0.033, ratio) * max(realWH.x, realWH.y);
    vec2 p = textureCoordinate * realWH / size;
    vec2 centre = (floor(p) + 0.5) * size / realWH;
    vec4 cell = texture2D(inputImageTexture, centre);
    float dark = 1.0 - dot(cell.rgb, vec3(0.299, 0.587, 0.114));
    float inDot = step(distance(p, floor(p) + 0.5), sqrt(dark) * 0.7);
    gl_FragColor = vec4(mix(vec3(1.0), cell.rgb, inDot), c.a);
}
