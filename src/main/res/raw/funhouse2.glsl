// Funhouse twirl: the image turned about the centre, most at the centre and none at half the
// shorter side, by up to ratio x 3 radians; 0 = none.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float ratio;
uniform vec2 realWH;

void main() {
    vec2 aspect = realWH / min(realWH.x, realWH.y);
    vec2 d = (textureCoordinate - 0.5) * aspect;
    float fade = max(0.0, 1.0 - length(d) / 0.5);
    float a = ratio * 3.0 * fade * fade;
    vec2 turned = vec2(d.x * cos(a) - d.y * sin(a), d.x * sin(a) + d.y * cos(a));
    gl_FragColor = texture2D(inputImageTexture, 0.5 + turned / aspect);
}
