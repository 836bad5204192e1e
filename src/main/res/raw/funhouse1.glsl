// Funhouse waves: rows shifted sideways along a sine, eight waves down the image, by up to
// ratio / 20 of the width; 0 = none.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float ratio;
uniform vec2 realWH;

void main() {
    vec2 uv = textureCoordinate;
    uv.x += sin(uv.y * 6.2831853 * 8.0) * ratio * 0.05;
    gl_FragColor = texture2D(inputImageTexture, uv);
}
