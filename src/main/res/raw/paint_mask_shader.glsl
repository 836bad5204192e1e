// Brush mask: the effect (inputImageTexture) where the mask (inputImageTexture3) is painted red,
// the original (inputImageTexture2) where it is black, by ratio. The mask starts black, so a
// fresh photo shows the original until blur is painted on.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform float ratio;
uniform vec2 realWH;

void main() {
    float painted = texture2D(inputImageTexture3, textureCoordinate).r * ratio;
    gl_FragColor = mix(texture2D(inputImageTexture2, textureCoordinate), texture2D(inputImageTexture, textureCoordinate), painted);
}
