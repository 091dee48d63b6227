/*
 * Builds a flat rectangular grid whose UVs unwrap a slice of a fisheye image into a strip. Its
 * width follows the lens's used horizontal angle, so 180° of latitude spans height and the same
 * degrees-per-unit scale spans width. Each grid point maps to a latitude/longitude direction, goes
 * through the lens rotation chain, and is projected into the fisheye circle, with the off-axis
 * angle clamped. The first build calls setData. updateLens rebuilds UVs and vertices and passes
 * both through A; normals and indices are left alone because they depend only on columns and rows.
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

public class FishEyeStitchPlane extends Object3D {
	protected float width;
	protected float height;
	private 	LensVO lens;
	protected int columns;
	protected int rows;
	private Vector3.Axis plane;
	private boolean generateUv;
	private boolean generateColors;
	protected int subdivisions;
	private final float pi = (float) Math.PI;

	public FishEyeStitchPlane(LensVO lens, float height, int columns, int rows, Vector3.Axis plane, boolean generateUv, boolean generateColors, int subdivisions, boolean flag) {
		this.lens = lens;
		// For example, horizontalAngleUsed 200 with height 2 gives a width of about 2.22, and 180
		// gives a square.
		this.width = this.lens.horizontalAngleUsed / 180f * height;
		this.height = height;
		this.columns = columns;
		this.rows = rows;
		this.plane = plane;
		this.generateUv = generateUv;
		this.generateColors = generateColors;
		this.subdivisions = subdivisions;
		buildMesh(false);
	}
	public FishEyeStitchPlane(LensVO lens,int height, int segsW, int segsH) {
		this(lens,height, segsW, segsH, Vector3.Axis.Z, true, true, 1, false);
	}

    public void updateLens(LensVO lens) {
        // Skips the rebuild when either lens is null or the new one equals the current one by
        // LensVO.equals.
        if(this.lens!=null && lens!=null && !this.lens.equals(lens)){
            this.lens = lens;
            width = this.lens.horizontalAngleUsed / 180f * height;
            buildMesh(true);
        }
    }

	private void buildMesh(boolean ret) {
		int numVertices = (columns + 1) * (rows + 1);
		float vertices[] = new float[numVertices * 3];
		float uv[] = generateUv ? new float[numVertices * 2] : null;
		float normals[] = new float[numVertices * 3];
		float colors[] = generateColors ? new float[numVertices * 4] : null;
		// Two triangles, six indices, per grid cell.
		int indices[] = new int[columns * rows * 6];

		int offset = 0;
		int vOffset = 0;
		System.out.println("lens="+lens.toString());
		// Vertices are stored column-major with w outer and h inner, so vertex (w, h) sits at
		// index w*(rows+1)+h, which the index loop below relies on.
		for (int w = 0; w <= columns; w++) {
			for (int h = 0; h <= rows; h++) {
				// The grid is centred on the origin, spanning -width/2..width/2 and
				// -height/2..height/2.
				float x = ((float) w / (float) columns - 0.5f) * width;
				float y = ((float) h / (float) rows - 0.5f) * height;
				if (plane == Vector3.Axis.X) {
					vertices[offset] = 0;
					vertices[offset + 1] = x;
					vertices[offset + 2] = y;
				} else if (plane == Vector3.Axis.Y) {
					vertices[offset] = x;
					vertices[offset + 1] = 0;
					vertices[offset + 2] = y;
				} else if (plane == Vector3.Axis.Z) {
					vertices[offset] = x;
					vertices[offset + 1] = y;
					vertices[offset + 2] = 0;
				}
				if (generateUv) {
					c rotation = new c();
					rotation.a(Vector3.Y,-90);
					rotation.a(Vector3.Y,-lens.pitchAngle);
					rotation.a(Vector3.Z,-lens.yawAngle);
					rotation.a(Vector3.X,-lens.rollAngle);
					double latitude = (double) h / rows * pi;
					// h = 0 gives z = -1 and h = rows gives z = +1, so the rows run from one pole
					// to the other.
					double Q1 = -Math.cos(latitude);
					double Q2 = Math.sin(latitude);
	
					// Longitude covers horizontalAngleUsed centred on 180°: with 200°, the start
					// is 80°, so w = 0 maps to 280° and w = columns maps to 80°, decreasing from
					// left to right.
					float startAngle = pi*(360-lens.horizontalAngleUsed)/2f/180f;
					double longitude = pi*lens.horizontalAngleUsed/180f*(1-(double)w/columns)+startAngle;
					double x1 = Math.cos(longitude) * Q2;
					double y1 = Q2 * Math.sin(longitude);
					double z1 = Q1;

					Vector3 Q = new Vector3(x1, y1, z1);
					
					// rotate the direction by the lens orientation
					rotation.b(Q);
					//x y z to Phi Gamma R
					double gamma = Math.min(Math.atan2(Math.sqrt(Q.x * Q.x + Q.y * Q.y), Q.z),
							Math.toRadians(lens.horizontalAngleUsed / 2 + 10));

					double phi = Math.atan2(Q.y, Q.x);

					double R = PanoMath.calHeight(gamma / Math.PI * 180) / PanoMath.calHeight(lens.horizontalAngle / 2) * lens.centerR;

					double h2 = R * Math.cos(phi);

					double w2 = R * Math.sin(phi);

					double uv_u = lens.centerX + h2;
					double uv_v = lens.centerY + w2;
					uv[vOffset++] = (float) uv_u / lens.originWidth;
					uv[vOffset++] = (float) uv_v / lens.originHeight;
				}
				// The normal is the unit axis of the chosen plane.
				normals[offset] = plane == Vector3.Axis.X ? 1 : 0;
				normals[offset + 1] = plane == Vector3.Axis.Y ? 1 : 0;
				normals[offset + 2] = plane == Vector3.Axis.Z ? 1 : 0;
				offset += 3;
			}
		}

		int i = 0;
		for (int w = 0; w < columns; w++) {
			for (int h = 0; h < rows; h++) {
				int id1 = w * (rows + 1) + h;
				int id2 = w * (rows + 1) + (h + 1);
				int id3 = (w + 1) * (rows + 1) + h;
				int id4 = (w + 1) * (rows + 1) + (h + 1);

				// Y-plane cells swap the second and third index of each triangle, which gives the
				// opposite winding to the X and Z planes.
				if (plane == Vector3.Axis.X || plane == Vector3.Axis.Z) {
					indices[i++] = id3;
					indices[i++] = id4;
					indices[i++] = id1;
					indices[i++] = id4;
					indices[i++] = id2;
					indices[i++] = id1;
				} else {
					indices[i++] = id3;
					indices[i++] = id1;
					indices[i++] = id4;
					indices[i++] = id4;
					indices[i++] = id1;
					indices[i++] = id2;
				}
			}
		}
		
		if (generateColors) {
			int numColors = numVertices * 4;
			// Opaque white for every vertex.
			for (int c = 0; c < numColors; c += 4) {
				colors[c] = 1;
				colors[c + 1] = 1;
				colors[c + 2] = 1;
				colors[c + 3] = 1;
			}
		}
		// Vertices are resent here too because width changes with horizontalAngleUsed, which moves
		// every x.
		if (ret) {
			FloatBuffer uvBuffer = ByteBuffer.allocateDirect(uv.length*4).order(
                    ByteOrder.nativeOrder()).asFloatBuffer();
			uvBuffer.put(uv);
            A.a(A.r(), uvBuffer, 0);
			FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length*4).order(
                    ByteOrder.nativeOrder()).asFloatBuffer();
			vertexBuffer.put(vertices);
            A.a(A.p(), vertexBuffer, 0);
		} else {
			setData(vertices, normals, uv, colors, indices,true);
		}
	}

	/**
	 * Reflects the most recent lens applied through updateLens.
	 */
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

}
