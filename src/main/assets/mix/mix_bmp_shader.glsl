precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float ratio;

// The filtered image over the original (the second texture), by ratio: 0 original, 1 filtered.
void main() {
    vec4 filtered = texture2D(inputImageTexture, textureCoordinate);
    vec4 original = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = mix(original, filtered, ratio);
}
