#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES movie;
uniform float uBlendAngle;
uniform float isLeft;
varying vec2 vTextureCoord;

void main() {
    vec2 uv = vec2(vTextureCoord.x * 0.5 + (1.0 - isLeft) * 0.5, vTextureCoord.y);
    float edge = clamp(uBlendAngle / 360.0, 0.0, 0.5);
    float alpha = edge > 0.0 ? min(smoothstep(0.0, edge, vTextureCoord.x), smoothstep(0.0, edge, 1.0 - vTextureCoord.x)) : 1.0;
    gl_FragColor = vec4(texture2D(movie, uv).rgb, alpha);
}
