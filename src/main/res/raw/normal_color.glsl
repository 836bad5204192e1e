// Colour wash: inColor (RGBA) laid over the image by ratio x its alpha; alpha 0 = none.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float ratio;
uniform vec4 inColor;

void main() {
    vec4 c = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(mix(c.rgb, inColor.rgb, clamp(ratio * inColor.a, 0.0, 1.0)), c.a);
}
