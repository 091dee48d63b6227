/*
 * Builds a full latitude-longitude sphere with outward normals and UVs that take either the top or
 * the bottom half of a texture. Vertex and index layout follow the same ring-by-ring stitching as
 * the fisheye sphere. The halfSphere flag changes only the v coordinates, not the mesh. Everything
 * goes to setData once, from the constructor, with the update flag as its final argument.
 */
package com.melsatra.insta360.sdk.render.ext3d.geometry;

import org.rajawali3d.Object3D;

/**
 * 自定义球体，可定制UV
 */
public class UvSphere extends Object3D {
    private float radius;
    private int columns;
    private int rows;
    private boolean generateUv;
    private boolean generateColors;
    /**
     * Selects which vertical half of the texture v uses; the geometry is the full sphere either
     * way.
     */
    private boolean halfSphere = true;
    private final float pi = (float) Math.PI;

    public UvSphere(float radius, int segsW, int segsH, boolean isHalfSphere,
                     boolean generateUv, boolean generateColors, boolean update) {
        this.radius = radius;
        // segsW is used directly as the column count, without halving.
        this.columns = segsW;
        this.halfSphere = isHalfSphere;
        this.rows = segsH;
        this.generateUv = generateUv;
        this.generateColors = generateColors;
        buildMesh(update);
    }

    public UvSphere(float radius, int columns, int rows,
                    boolean halfSphere) {
        // Convenience form with UVs on, colors off and the update flag true.
        this(radius, columns, rows, halfSphere, true, false, true);
    }


    protected void buildMesh(boolean update) {
        int numVertices = (columns + 1) * (rows + 1);
        // With 8 columns and 4 rows, the stitching yields 48 triangles, which is 144 indices.
        int numIndices = columns * 2 * (rows - 1) * 3;

        float vertices[] = new float[numVertices * 3];
        float normals[] = new float[numVertices * 3];
        float uvs[];
        int indices[] = new int[numIndices];
//set vertex, normal, color
        int index = 0;
        int triangleIndex = 0;
        float inverseRadius = 1 / radius;
        for (int latNumber = 0; latNumber <= rows; ++latNumber) {
            float latitude = pi * latNumber /rows;
            float sinLatitude = (float) Math.sin(latitude);
            float cosLatitude = (float) Math.cos(latitude);

            // Row 0 sits at height +radius, and every normal component equals the vertex component
            // over radius, so normals point outward.
            float dz = radius * cosLatitude;
            float r = radius * sinLatitude;

            for (int longNumber = 0; longNumber <= columns; ++longNumber) {
                float longitude = 2 * pi * longNumber / columns;
                float sinLongitude = (float) Math.sin(longitude);
                float cosLongitude = (float) Math.cos(longitude);

                float dx = r * cosLongitude;
                float dy = r * sinLongitude;

                normals[index] = dx * inverseRadius;
                vertices[index] = dx;
                index++;

                normals[index] = dz * inverseRadius;
                vertices[index] = dz;
                index++;

                normals[index] = dy * inverseRadius;
                vertices[index] = dy;
                index++;

                if (longNumber > 0 && latNumber > 0) {
                    int first = (columns + 1) * latNumber + longNumber;
                    int two = (columns + 1) * latNumber + longNumber - 1;
                    int three = (columns + 1) * (latNumber-1) + longNumber - 1;
                    int four = (columns + 1) * (latNumber-1) + longNumber;

                    if (latNumber == rows) {
                        indices[triangleIndex++] = first;
                        indices[triangleIndex++] = three;
                        indices[triangleIndex++] = four;
                    } else if (latNumber == 1) {
                        indices[triangleIndex++] = first;
                        indices[triangleIndex++] = two;
                        indices[triangleIndex++] = three;
                    } else {
                        indices[triangleIndex++] = first;
                        indices[triangleIndex++] = two;
                        indices[triangleIndex++] = three;
                        indices[triangleIndex++] = first;
                        indices[triangleIndex++] = three;
                        indices[triangleIndex++] = four;
                    }
                }
            }
        }
        uvs = null;
//set UV
        if (generateUv) {
            uvs = new float[(rows + 1) * (columns + 1) * 2];
            int uvIndex = 0;
            for (int latNumber = 0; latNumber <= rows; ++latNumber) {
                // Walking longitude backwards makes u fall from 1 to 0 along each ring, mirroring
                // the texture horizontally against the vertex order.
                for (int longNumber = columns; longNumber >= 0; --longNumber) {
                    uvs[uvIndex++] = (float) longNumber / columns;
                    uvs[uvIndex++] = (float) latNumber / rows;
                    // Compresses v into [0, 0.5] or shifts it into [0.5, 1]; for example, rows 4
                    // and latNumber 2 give v = 0.25 or 0.75.
                    if (halfSphere) {
                        uvs[uvIndex - 1] *= .5f;
                    } else {
                        uvs[uvIndex - 1] = .5f + uvs[uvIndex - 1] * .5f;
                    }

                }
            }

        }

        float[] colors = null;
        // Opaque red for every vertex.
        if (generateColors) {
            int numColors = numVertices * 4;
            colors = new float[numColors];
            for (int i = 0; i < numColors; i += 4) {
                colors[i] = 1;
                colors[i + 1] = 0;
                colors[i + 2] = 0;
                colors[i + 3] = 1;
            }
        }

        // update is only forwarded to setData here; there is no partial-buffer path as in the
        // fisheye meshes.
        setData(vertices, normals, uvs, colors, indices, update);
    }
}
