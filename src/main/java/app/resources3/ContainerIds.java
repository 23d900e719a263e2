/*
 * Exposes three view IDs from the app's generated R class as constants for the navigation host and
 * the sliding pane containers.
 */
package app.resources3;

public final class ContainerIds {

    public final static int nav_host_fragment_container = gr.cosmote.mobilesecurity.R.id.nav_host_fragment_container;

    public final static int sliding_pane_layout = gr.cosmote.mobilesecurity.R.id.sliding_pane_layout;
    public final static int sliding_pane_detail_container = gr.cosmote.mobilesecurity.R.id.sliding_pane_detail_container;
}
