/*
 * Holds the two integer keys that PoolingContainer uses as view tag ids.
 */
package app.solnero;

public final class PoolingContainerResourceIds {
    public static final int is_pooling_container_tag = 2131296716;
    public static final int pooling_container_listener_holder_tag = 2131296893;
}
