// Stand-in for Rajawali's IRajawaliSurface under its own name (Rajawali is not served by Maven Central):
// the SDK takes only its anti-aliasing modes.
package org.rajawali3d.surface;

public interface IRajawaliSurface {
    enum ANTI_ALIASING_CONFIG { NONE, MULTISAMPLING, COVERAGE }
}
