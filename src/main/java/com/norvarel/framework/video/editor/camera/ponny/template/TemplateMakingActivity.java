/*
 * Hosts the template-making screen: the back button finishes the activity, and the
 * TemplateContainerFragment placed in the layout is looked up once the widgets are set up.
 */
package com.norvarel.framework.video.editor.camera.ponny.template;

import android.view.View;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.video.editor.R;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;

@Route("ponny://com.norvarel.ponycamera/TemplateMakingActivity")
public class TemplateMakingActivity extends BaseActivity {

    private TemplateContainerFragment containerFragment;

    @Override
    public int getLayoutView() {
        return R.layout.pony_activity_template_making;
    }

    final void onBackClicked(View v) {
        finish();
    }

    @Override
    public void initWidgets() {

        findViewById(R.id.back_iv).setOnClickListener(this::onBackClicked);

        containerFragment = (TemplateContainerFragment) getSupportFragmentManager().findFragmentById(R.id.frag_template_container);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doAfterInit() {
        // After init the fragment is told it is not user-visible, which gives it its default
        // background; the null check covers a layout without that fragment.
        if (containerFragment != null) {
            containerFragment.dispatchUserVisible(false);
        }
    }
}
