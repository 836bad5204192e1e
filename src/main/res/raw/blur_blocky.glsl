// Blocky: square cells ratio of the longer side wide, each the mean of four samples, with a
// darker rim so the blocks stand out; 0 = none.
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
    vec2 base = floor(textureCoordinate / cell) * cell;
    vec4 c = (texture2D(inputImageTexture, base + cell * vec2(0.25, 0.25))
            + texture2D(inputImageTexture, base + cell * vec2(0.75, 0.25))
            + texture2D(inputImageTexture, base + cell * vec2(0.25, 0.75))
            + texture2D(inputImageTexture, base + cell * vec2(0.75, 0.75))) * 0.25;
    vec2 f = (textureCoordinate - base) / cell;
    float rim = step(0.9, max(f.x, f.y));
    gl_FragColor = vec4(c.rgb * (1.0 - 0.3 * rim), c.a);
}
