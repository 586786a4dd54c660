// Stand-in for the Nammu library (pl.tajchert.nammu), which no registry here serves: only the calls
// this app makes.
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
