// Frosted glass: the image seen through rippled glass; ripples 1/40 of the longer side apart,
// bending the view by up to ratio / 50 of it, softened by four jittered samples. 0 = none.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float ratio;
uniform vec2 realWH;

void main() {
    vec2 p = textureCoordinate * realWH / max(realWH.x, realWH.y) * 40.0 * 6.2831853;
    vec2 bend = vec2(sin(p.y + 2.0 * sin(p.x * 0.5)), cos(p.x + 2.0 * sin(p.y * 0.5)));
    vec2 d = bend * ratio * 0.02 * max(realWH.x, realWH.y) / realWH;
    gl_FragColor = (texture2D(inputImageTexture, textureCoordinate + d)
            + texture2D(inputImageTexture, textureCoordinate + d * vec2(-0.5, 0.5))
            + texture2D(inputImageTexture, textureCoordinate + d * vec2(0.5, -0.5))
            + texture2D(inputImageTexture, textureCoordinate - d * 0.25)) * 0.25;
}
