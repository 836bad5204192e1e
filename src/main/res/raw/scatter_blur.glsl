// Scatter: each pixel takes the colour of a random nearby pixel, up to ratio / 20 of the
// longer side away; 0 = none.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float ratio;
uniform vec2 realWH;

void main() {
    vec2 p = floor(textureCoordinate * realWH);
    vec2 noise = fract(sin(vec2(dot(p, vec2(12.9898, 78.233)), dot(p, vec2(39.346, 11.135)))) * 43758.5453);
    vec2 offset = (noise - 0.5) * 2.0 * ratio * 0.05 * max(realWH.x, realWH.y) / realWH;
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate + offset);
}
