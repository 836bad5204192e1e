// Antialias after a mosaic pass: blends each pixel with its four neighbours one pixel away,
// by half plus ratio.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float ratio;
uniform vec2 realWH;

void main() {
    vec2 px = 1.0 / realWH;
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    vec4 n = (texture2D(inputImageTexture, textureCoordinate + vec2(px.x, 0.0))
            + texture2D(inputImageTexture, textureCoordinate - vec2(px.x, 0.0))
            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, px.y))
            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, px.y))) * 0.25;
    gl_FragColor = mix(c, n, clamp(0.5 + ratio, 0.0, 1.0));
}
