#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES movie;
uniform float uWidth;
uniform float uBlendAngle;
varying vec2 vTextureCoord;

void main() {
    float edge = clamp(uBlendAngle / 360.0, 0.0, 0.5);
    float alpha = edge > 0.0 ? min(smoothstep(0.0, edge, vTextureCoord.x), smoothstep(0.0, edge, 1.0 - vTextureCoord.x)) : 1.0;
    gl_FragColor = vec4(texture2D(movie, vTextureCoord).rgb, alpha);
}
