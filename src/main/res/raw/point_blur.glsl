// Point (zoom) blur: each pixel is averaged along the line to the centre point, over a length
// of ratio / 5 of that distance; 0 = none.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float ratio;
uniform vec2 realWH;

void main() {
    vec2 toCentre = vec2(0.5) - textureCoordinate;
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 12; i++) {
        sum += texture2D(inputImageTexture, textureCoordinate + toCentre * ratio * 0.2 * float(i) / 11.0);
    }
    gl_FragColor = sum / 12.0;
}
