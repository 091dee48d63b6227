/*
 * Builds a latitude-longitude sphere mesh whose texture coordinates sample a circular fisheye
 * image described by a LensVO. buildMesh lays out vertices ring by ring and stitches neighbouring
 * rings into triangles. It then turns a unit direction for each vertex into a pixel position
 * inside the lens circle and divides that by the source image size. The first build hands all
 * arrays to setData. Later builds, from the flipped constructor and from updateLens, recompute
 * only the UV array and send it through A; the vertex count stays fixed because columns and rows
 * never change after construction.
 */
package com.melsatra.insta360.sdk.render.ext3d.geometry;

import com.melsatra.insta360.sdk.render.util.PanoMath;
import com.melsatra.insta360.sdk.render.vo.LensVO;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.c;
import org.rajawali3d.math.vector.Vector3;

/**
 * 自定义球体，根据镜头参数生成鱼眼UV
 */
public class FishEyeSphere extends Object3D {
    public static float maxU = Float.MIN_VALUE;
    public static float minU = Float.MAX_VALUE;
    private float radius;
    private int columns;
    private int rows;
    private boolean generateUv;
    private boolean generateColors;
    private final float pi = (float) Math.PI;
    /**
     * Read on every build, and must be non-null at construction because buildMesh logs it
     * unconditionally.
     */
    private LensVO lens;
    /**
     * When true, buildMesh adds a call with Vector3.X and 90 at the head of the UV rotation chain.
     */
    private boolean flipped = false;

    public FishEyeSphere(float radius, int subdivisions, int rows,  boolean generateUv,
                        boolean generateColors,LensVO lens) {
        this.lens = lens;
        this.radius = radius;
        // Integer halving: 64 subdivisions give 32 longitude steps, and 65 also gives 32.
        this.columns = subdivisions / 2;
        this.rows = rows;
        this.generateUv = generateUv;
        this.generateColors = generateColors;
        buildMesh(false);
    }

    public FishEyeSphere(float radius, int subdivisions, int rows, LensVO lens) {
        this(radius, subdivisions, rows, true, false,lens);
    }

    public FishEyeSphere(float radius, int subdivisions, int rows, LensVO lens, boolean flipped) {
        this(radius, subdivisions, rows, true, false,lens);
        this.flipped = flipped;
        // The delegated constructor has already built the full mesh with flipped false, so this
        // second pass replaces only the UVs, now using the flipped chain.
        buildMesh(true);
    }

    /**
     * A null lens is ignored; otherwise only UVs are rebuilt, since the vertex positions never
     * read the lens.
     */
    public void updateLens(LensVO lens) {
        if (lens != null) {
            this.lens = lens;
            buildMesh(true);
        }
    }

    protected void buildMesh(boolean update) {
        // Each ring repeats its first position at longNumber == columns, so the seam has two
        // vertices at the same place that can carry different UVs.
        int numVertices = (columns + 1) * (rows + 1);
        // Polar rings give one triangle per column and inner rings give two, so the total is
        // columns*(2*rows-2) triangles; 4 columns and 3 rows give 16 triangles and 48 indices.
        int numIndices = columns * 2 * (rows - 1) * 3;

        float vertices[] = new float[numVertices * 3];
        float normals[] = new float[numVertices * 3];
        float uvs[];
        int indices[] = new int[numIndices];
//set vertex, normal, color
        int index = 0;
        int triangleIndex = 0;
        float inverseRadius = 1 / radius;
        System.out.println("lens:" + lens.toString());
        for (int latNumber = 0; latNumber <= rows; ++latNumber) {
            float latitude = pi * latNumber / rows;
            float sinLatitude = (float) Math.sin(latitude);
            float cosLatitude = (float) Math.cos(latitude);

            // Row 0 is at the top: latitude 0 gives dz = -radius, which is stored below as height
            // +radius, and the last row reaches -radius.
            float dz = -radius * cosLatitude;
            float r = radius * sinLatitude;

            for (int longNumber = 0; longNumber <= columns; ++longNumber) {
                float longitude = 2 * pi * longNumber / columns;
                float sinLongitude = (float) Math.sin(longitude);
                float cosLongitude = (float) Math.cos(longitude);

                float dx = r * cosLongitude;
                float dy = r * sinLongitude;

                // Components are stored as (x, height, y), so the second coordinate is the
                // vertical axis.
                normals[index] = dx * inverseRadius;
                vertices[index] = dx;
                index++;

                normals[index] = dz * inverseRadius;
                vertices[index] = -dz;
                index++;

                normals[index] = dy * inverseRadius;
                vertices[index] = dy;
                index++;

                // Each vertex past the first row and column closes the quad made with its left
                // neighbour and the two vertices above.
                if (longNumber > 0 && latNumber > 0) {
                    int first = (columns + 1) * latNumber + longNumber;
                    int two = (columns + 1) * latNumber + longNumber - 1;
                    int three = (columns + 1) * (latNumber - 1) + longNumber - 1;
                    int four = (columns + 1) * (latNumber - 1) + longNumber;

                    // On the last ring, first and two coincide at the bottom pole, so only
                    // first-three-four is kept; on ring 1, three and four coincide at the top
                    // pole, so only first-two-three is kept.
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
            c rotation = new c();
            if (flipped) {
                rotation.a(Vector3.X, 90);
            }
            rotation.a(Vector3.Y,-90);
            rotation.a(Vector3.Y, -lens.pitchAngle);
            rotation.a(Vector3.Z,-lens.yawAngle);
            rotation.a(Vector3.X, -lens.rollAngle);

            // This pass uses its own unit direction with z = cos(latitude) as the polar axis,
            // independent of the vertex layout, before the rotation chain is applied.
            for (int latNumber = 0; latNumber <= rows; ++latNumber) {
                double latitude = (double) latNumber / rows * pi;
                double cosLatitude = Math.cos(latitude);
                double sinLatitude = Math.sin(latitude);

                for (int longNumber = 0; longNumber <= columns; ++longNumber) {

                    double longitude = (double) longNumber / columns * (2 * pi);
                    double x = Math.cos(longitude) * sinLatitude;
                    double y = Math.sin(longitude) * sinLatitude;
                    double z = cosLatitude;

                    Vector3 Q = new Vector3(x, y, z);

                    // rotate the direction by the lens orientation
                    rotation.b(Q);
                    //x y z to Phi Gamma R
                    double gamma = Math.atan2(Math.sqrt(Q.x * Q.x + Q.y * Q.y), Q.z);

                    double phi = Math.atan2(Q.y, Q.x);

                    // Scaled so that a direction at half the lens horizontalAngle lands exactly on
                    // centerR; for example, with horizontalAngle 200, a gamma of 100° gives R =
                    // centerR.
                    double R = PanoMath.calHeight(gamma / Math.PI * 180) / PanoMath.calHeight(lens.horizontalAngle / 2) * lens.centerR;

                    double h = R * Math.cos(phi);

                    double w = R * Math.sin(phi);

                    double uv_u = lens.centerX + h;

                    double uv_v = lens.centerY + w;

                    // Pixel position normalised by the source frame size: centerX 960, R 900, phi
                    // 0 and originWidth 1920 give u = 1860/1920 ≈ 0.969.
                    uvs[uvIndex++] = (float) uv_u / lens.originWidth;
                    uvs[uvIndex++] = (float) uv_v / lens.originHeight;
                }
            }

        }

        float[] colors = null;
        // Every vertex gets opaque red.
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

        // This path packs only the UVs into a native-order direct buffer at 4 bytes per float and
        // passes it to A; vertices, normals and indices stay as first built.
        if (update) {
            FloatBuffer uvBuffer = ByteBuffer.allocateDirect(uvs.length*4).order(
                    ByteOrder.nativeOrder()).asFloatBuffer();
            uvBuffer.put(uvs);
            A.a(A.r(), uvBuffer, 0);
        } else {
            setData(vertices, normals, uvs, colors, indices, true);
        }
    }
}
