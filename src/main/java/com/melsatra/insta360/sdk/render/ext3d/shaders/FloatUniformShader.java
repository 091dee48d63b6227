/*
 * Keeps named float values and writes each to its GL uniform. setUniform stores a value; a(int)
 * stores the int that a(programHandle, name) returns as that name's handle; a() writes each stored
 * value with glUniform1f. A name must be set before a(int) runs to get a handle.
 */
package com.melsatra.insta360.sdk.render.ext3d.shaders;

import android.opengl.GLES20;

import java.util.HashMap;

/**
 * Shader that looks up and binds named float uniforms.
 */
public class FloatUniformShader extends org.rajawali3d.materials.shaders.c {

	private HashMap<String, Integer> uniformHandles = new HashMap<>();
	private HashMap<String, Float> uniformValues = new HashMap<>();

	public FloatUniformShader(int textureCount) {
		super(textureCount);
	}

	public void setUniform(String name, float value) {
		this.uniformValues.put(name, value);
	}

	@Override
	public void a(int programHandle) {
		super.a(programHandle);
		for (String name : uniformValues.keySet()) {
			int handle = a(programHandle, name);
			uniformHandles.put(name, handle);
			System.out.println("name:" + name + "handle:" + handle);
		}
	}

	@Override
	public void a() {
		super.a();
		for (String name : uniformValues.keySet()) {
			Integer handle = uniformHandles.get(name);
			// Names without a stored handle, or with a negative one, are skipped, so a name added
			// after a(int) ran is not written.
			if (handle != null && handle >= 0) GLES20.glUniform1f(handle, uniformValues.get(name).floatValue());
		}
	}
}
