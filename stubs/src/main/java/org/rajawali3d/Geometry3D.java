// Stand-in for Rajawali's Geometry3D (Rajawali is not served by Maven Central): keeps an object's
// vertex data in buffers (no GL buffers are made).
package org.rajawali3d;

import java.nio.FloatBuffer;

public class Geometry3D {
    public static class BufferInfo {
        public FloatBuffer buffer;
    }

    private final BufferInfo vertices = new BufferInfo();
    private final BufferInfo normals = new BufferInfo();
    private final BufferInfo textureCoords = new BufferInfo();
    private final BufferInfo colors = new BufferInfo();
    private int[] indices;

    void setData(float[] vertices, float[] normals, float[] textureCoords, float[] colors, int[] indices) {
        this.vertices.buffer = wrap(vertices);
        this.normals.buffer = wrap(normals);
        this.textureCoords.buffer = wrap(textureCoords);
        this.colors.buffer = wrap(colors);
        this.indices = indices;
    }

    /** getVertexBufferInfo */
    public BufferInfo p() {
        return vertices;
    }

    /** getTexCoordBufferInfo */
    public BufferInfo r() {
        return textureCoords;
    }

    /** changeBufferData: writes data into the buffer from index on. */
    public void a(BufferInfo info, FloatBuffer data, int index) {
        data.position(0);
        if (info.buffer == null || info.buffer.capacity() < index + data.limit()) {
            FloatBuffer grown = FloatBuffer.allocate(index + data.limit());
            if (info.buffer != null) {
                info.buffer.position(0);
                grown.put(info.buffer);
            }
            info.buffer = grown;
        }
        info.buffer.position(index);
        info.buffer.put(data);
        info.buffer.position(0);
        data.position(0);
    }

    private static FloatBuffer wrap(float[] values) {
        return values == null ? null : FloatBuffer.wrap(values.clone());
    }
}
