/*
 * Declares the views of a web category screen as public final fields that the constructor sets
 * once from a subclass's arguments: a header, a drag view, a loading progress bar, a list, an icon
 * and a title text.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class WebCategoryBinding extends ViewDataBinding {
    public final View headerLayout;
    public final View dragView;
    public final ContentLoadingProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final androidx.appcompat.widget.AppCompatImageView webIcon;
    public final TextView webTitleText;
    /**
     * The first two parameters are typed only as View, so callers get no layout-specific methods
     * on the header or drag view without a cast.
     */
    protected WebCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View headerLayout, View dragView, ContentLoadingProgressBar progressBar
        , RecyclerView recyclerView, androidx.appcompat.widget.AppCompatImageView webIcon
        , TextView webTitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.dragView = dragView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.webIcon = webIcon;
        this.webTitleText = webTitleText;
    }
}
