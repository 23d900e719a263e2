/*
 * Contract for showing and hiding fast-scroll views, with separate attach and detach hooks.
 */
package app.fastscroll;

public interface FastScrollVisibility {

    void onAttach();
    void show();
    void hide();
    void onDetach();

}
