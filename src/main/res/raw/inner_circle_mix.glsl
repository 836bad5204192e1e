// Keeps a sharp circle about the centre: the original (inputImageTexture2) inside, the effect
// outside, with a soft rim. The circle's radius, in parts of the shorter side, shrinks from 0.4
// to 0 as mixturePercent goes from 0 to 1.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float mixturePercent;
uniform vec2 realWH;

void main() {
    vec2 aspect = realWH / min(realWH.x, realWH.y);
    float d = length((textureCoordinate - 0.5) * aspect);
    float r = 0.4 * (1.0 - clamp(mixturePercent, 0.0, 1.0));
    float outside = smoothstep(r, r + 0.15, d);
    gl_FragColor = mix(texture2D(inputImageTexture2, textureCoordinate), texture2D(inputImageTexture, textureCoordinate), outside);
}
