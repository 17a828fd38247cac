/*
 * Lets the user pick the album's template and background music. A list shows templates fetched
 * from the server, and buttons open full template and song lists in other activities. The fragment
 * keeps its own templateData and audioData and forwards each change to the host activity, which
 * must implement TemplateDataListener because it is cast to that interface. On view creation it
 * restores the activity's current template and then requests the template list. The asynchronous
 * callback fills the adapter, picks the first template when none is selected, sets the more
 * button's visibility and may show one of two first-use preview tips, chosen by a feature switch.
 */
package com.norvarel.platform.album.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.TemplateListAdapter;
import com.norvarel.platform.album.model.AlbumTemplate;
import com.norvarel.platform.album.model.TemplateListModel;
import com.norvarel.platform.album.request.AlbumRequest;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.ui.listener.TemplateDataListener;
import com.norvarel.platform.album.utils.SizeUtils;
import com.norvarel.open.qbase.abswitch.AbSwitchService;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;

public class CustomTemplateFragment extends Fragment implements TemplateDataListener {

    private static final String TAG = CustomTemplateFragment.class.getSimpleName();

    /**
     * Current music, kept in step with the activity through setAudioData, and replaced by a
     * template's own audio under the rule in setTemplateData.
     */
    private com.norvarel.platform.album.model.AudioData audioData;

    private TextView currentTemplateText;
    private TextView currentMusicText;

    private View previewTipsView;
    private View previewTipsViewV2;

    /**
     * Starts as an empty array so the adapter has data before the server answers; it is replaced
     * only by a non-empty server list.
     */
    private AlbumTemplate[] templates = new AlbumTemplate[0];

    private com.norvarel.platform.album.adapter.TemplateListAdapter templateAdapter = null;

    /**
     * Selected template; null until the activity supplies one or the first server response picks a
     * default.
     */
    private AlbumTemplate templateData;
    private ListView templateListView = null;
    private FeaturesItemModel previewSwitch;

    public AlbumTemplate[] getTemplates() {
        return templates;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Created only when a preview tip is shown, and then set as the adapter's selection listener.
     */
    private PreviewTipsHelper previewTipsHelper;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_album_template_layout, null);
        initViews(rootView);
        return rootView;
    }

    /**
     * The adapter must exist before setTemplateData, which refreshes it. The activity's template
     * is applied before loadTemplates, so the response keeps it instead of choosing the first
     * server template.
     */
    private void initViews(View rootView) {
        templateListView = rootView.findViewById(R.id.default_templates_holders);
        currentTemplateText = rootView.findViewById(R.id.current_template);
        currentMusicText = rootView.findViewById(R.id.current_music);
        rootView.findViewById(R.id.more_template_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumTracker.track(5089, 1, 137);
                openTemplateList();
            }
        });
        rootView.findViewById(R.id.choose_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumTracker.track(5089, 1, 136);
                openSongList();
            }
        });
        previewTipsView = rootView.findViewById(R.id.preview_template_tips);
        previewTipsViewV2 = rootView.findViewById(R.id.preview_template_tips_v2);
        templateAdapter = new TemplateListAdapter(getActivity(), templates, this);
        templateListView.setAdapter(templateAdapter);
        // Throws ClassCastException if the host activity does not implement TemplateDataListener.
        TemplateDataListener listener = (TemplateDataListener) getActivity();
        if (listener != null && listener.getTemplateData() != null) {
            setTemplateData(listener.getTemplateData());
        }
        loadTemplates();
    }

    /**
     * Runs asynchronously; results arrive in TemplateRequestCallback, whose null checks on the
     * activity cover a fragment that is no longer attached.
     */
    public void loadTemplates() {
        AlbumRequest.getTemplates(getActivity(), 1, 999, 0, new TemplateRequestCallback());
    }

    /**
     * A null audio is ignored; otherwise the activity is told first, then the local copy and the
     * music label are updated.
     */
    @Override
    public void setAudioData(com.norvarel.platform.album.model.AudioData audio) {
        if (audio != null) {
            TemplateDataListener listener = (TemplateDataListener) getActivity();
            if (listener != null) {
                listener.setAudioData(audio);
            }
            audioData = audio;
            currentMusicText.setText(audio.name);
        }
    }

    @Override
    public void setTemplateData(AlbumTemplate template) {
        if (template != null) {
            TemplateDataListener listener = (TemplateDataListener) getActivity();
            if (listener != null) {
                listener.setTemplateData(template);
            }
            // Take the template's audio unless the user picked one that differs from the current template's
            if (audioData == null || (templateData != null && templateData.audio != null
                    && TextUtils.equals(audioData.id, templateData.audio.id))) {
                // If the old template's audio has id A and audioData.id is A, switching to a
                // template with audio B changes the music to B; a user-chosen song C is kept, and
                // a template without audio never clears the music.
                if (template.audio != null) {
                    audioData = template.audio;
                    if (audioData.name != null && currentMusicText != null) {
                        currentMusicText.setText(audioData.name);
                    }
                }
            }
            // Assigned only after the audio check, because that check compares against the
            // previously selected template.
            templateData = template;
            currentTemplateText.setText(template.name);
            if (templateAdapter != null) {
                templateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public AlbumTemplate getTemplateData() {
        return templateData;
    }

    /**
     * The selected template is sent as JSON; the activity starts the list, so the result goes to
     * the activity's onActivityResult under request code 1, not to this fragment.
     */
    private void openTemplateList() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, TemplateListActivity.class);
            if (templateData != null) {
                intent.putExtra("template", JSONUtils.toJson(templateData));
            }
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Same pattern as the template list: the current audio is sent as JSON and the activity
     * receives the result under request code 2.
     */
    private void openSongList() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, SongListActivity.class);
            if (audioData != null) {
                intent.putExtra("audio", JSONUtils.toJson(audioData));
            }
            activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * Looks the buttons up in the activity's view tree; INVISIBLE rather than GONE keeps their
     * space in the layout.
     */
    private void updateMoreButtons(boolean hasMore) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.findViewById(R.id.more_template_btn).setVisibility(hasMore ? View.VISIBLE : View.INVISIBLE);
            activity.findViewById(R.id.more_template_btn_arrow).setVisibility(hasMore ? View.VISIBLE : View
                    .INVISIBLE);
        }
    }

    class TemplateRequestCallback implements com.norvarel.platform.album.request.AlbumRequestCallback<com.norvarel.platform.album.request
            .ApiResponse<TemplateListModel>> {
        @Override
        public void onSuccess(com.norvarel.platform.album.request.ApiResponse<TemplateListModel> response) {
            // A missing or empty list changes nothing: the previous templates, button state and
            // selection all stay.
            if (response.data != null && response.data.templates != null && response.data.templates.length > 0) {
                templates = response.data.templates;
                if (templateAdapter != null) {
                    templateAdapter.setTemplates(response.data.templates).notifyDataSetChanged();
                }
                boolean hasMore = response.data.hasMore;
                updateMoreButtons(hasMore);
                // A template already restored from the activity or chosen earlier is kept;
                // otherwise the first server template becomes the selection and is forwarded to
                // the activity.
                if (templateData == null) {
                    AlbumTemplate defaultTemplate = response.data.templates[0];
                    setTemplateData(defaultTemplate);
                }

                Activity context = CustomTemplateFragment.this.getActivity();
                if (context == null) {
                    return;
                }
                SharedPreferences preferences = context.getSharedPreferences("sp_tips", Context.MODE_PRIVATE);
                // The tip appears only when no time is stored under this key, which getLong
                // reports as the default -1; any stored value returns here.
                Long currentTime = preferences.getLong("key_preview_template_time", -1);
                if (currentTime != -1) {
                    return;
                }
                previewSwitch = ServiceManager.get(AbSwitchService.class).getFeature("switch_qkui_v2");
                // A missing switch, or one whose enable is not 1, shows the first tip view; enable
                // equal to 1 shows the V2 view. In both branches a new helper is attached to the
                // adapter.
                if (previewSwitch == null || previewSwitch.enable != 1) {
                    if (previewTipsView != null) {
                        previewTipsView.setVisibility(View.VISIBLE);
                        previewTipsHelper = new PreviewTipsHelper();
                        if (templateAdapter != null) {
                            templateAdapter.setSelectionListener(previewTipsHelper);
                        }
                    }
                } else {
                    if (previewTipsViewV2 != null) {
                        previewTipsViewV2.setVisibility(View.VISIBLE);
                        previewTipsHelper = new PreviewTipsHelper();
                        if (templateAdapter != null) {
                            templateAdapter.setSelectionListener(previewTipsHelper);
                        }
                    }

                }
            }
        }

        @Override
        public void onError(Throwable err) {
            Context context = getContext();
            if (context != null) {
                if (NetworkUtil.isNetworkConnected(context)) {
                    SizeUtils.showToast(context, "当前网络不稳定，请稍后再试");
                } else {
                    SizeUtils.showToast(context, "您的网络断了，请检查您的网络");
                }
            }
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }
    }

    /**
     * Hides both tip views whichever one was shown; INVISIBLE keeps their layout space.
     */
    public class PreviewTipsHelper {
        public void hidePreviewTips() {
            if (previewTipsView != null) {
                previewTipsView.setVisibility(View.INVISIBLE);
            }

            if (previewTipsViewV2 != null) {
                previewTipsViewV2.setVisibility(View.INVISIBLE);
            }
        }
    }
}
