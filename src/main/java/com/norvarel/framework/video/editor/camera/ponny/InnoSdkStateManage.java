/*
 * Keeps one process-wide set of per-image editing state, keyed by page position: beauty fragments,
 * white, lookup, smooth and sharpen filters, and paths of filtered images. getUploadPaths merges
 * these paths with a caller's list of original paths, preferring the filtered path at each index.
 * The instance is created once, on the first getInstance call. The maps are plain HashMaps with no
 * locking. clearAll resets only some of this state.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.util.Log;

import com.android.innoshortvideo.core.effect.EffectFilter;
import com.android.innoshortvideo.core.effect.ImageFilter;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.camera.ponny.finish.MoreBeautyBottomSheetFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 管理所有InnoSdk生产的代理类
 */

public class InnoSdkStateManage {
   /**
    * The JVM initializes this holder only when getInstance first reads it, so the instance is
    * built once without explicit locking.
    */
   private static class SingletonHolder {
      private static InnoSdkStateManage sInstance = new InnoSdkStateManage();
   }

   private InnoSdkStateManage() {
      combinedPaths = new ArrayList<>();
   }

   /**
    * 获取InnoSdk状态管理实例
    */
   public static InnoSdkStateManage getInstance() {
      return InnoSdkStateManage.SingletonHolder.sInstance;
   }

   /**
    * This field is package-private, unlike the other maps, so classes in this package can reach it
    * directly.
    */
   HashMap<Integer, ImageFilter> whiteFilters = new HashMap<>();
   private HashMap<Integer, MoreBeautyBottomSheetFragment> fragments = new HashMap<>();
   private HashMap<Integer, EffectFilter> smoothFilters = new HashMap<>();
   private HashMap<Integer, EffectFilter> sharpenFilters = new HashMap<>();
   private HashMap<Integer, ImageFilter> lookupFilters = new HashMap<>();
   private HashMap<Integer, String> affectPaths = new HashMap<>();
   /**
    * getUploadPaths fills and returns this same list on every call, so a later call empties and
    * refills a list handed out earlier.
    */
   private ArrayList<String> combinedPaths;

   /**
    * 根据位置 获取一个图片原始路径和施加了滤镜的路径的合并路径列表
    */
   public ArrayList<String> getUploadPaths(ArrayList<String> paths) {
      // Clearing first means each add(i, ...) lands at the end, keeping indexes aligned with
      // paths. For example, paths [a, b, c] with filtered entry {1: b2} yields [a, b2, c]. A null
      // or empty input returns the emptied shared list. Filtered entries at positions beyond
      // paths.size() are ignored.
      combinedPaths.clear();
      if (paths != null && !paths.isEmpty()) {
         for (int i = 0; i < paths.size(); i++) {
            // A position whose stored value is null also falls back to the original path.
            if (affectPaths != null && affectPaths.get(i) != null) {
               combinedPaths.add(i, affectPaths.get(i));
            } else {
               combinedPaths.add(i, paths.get(i));
            }
         }
      }
      Log.d("pony_", "合并之后的图片路径 combineOriginalAndAffect: " + JSONUtils.toJSON(combinedPaths));
      return combinedPaths;
   }

   public boolean hasBeautyFragment(int position) {
      // containsKey is true even when the stored fragment is null.
      return fragments.containsKey(position);
   }

   public void putFilteredImagePath(Integer position, String path) {
      affectPaths.put(position, path);
   }

   public String getFilteredImagePath(Integer position) {
      return affectPaths.get(position);
   }

   public void removeFilteredImagePath(Integer position) {
      affectPaths.remove(position);
   }

   public void putBeautyFragment(Integer position, MoreBeautyBottomSheetFragment fragment) {
      fragments.put(position, fragment);
   }

   public MoreBeautyBottomSheetFragment getBeautyFragment(Integer position) {
      return fragments.get(position);
   }

   public void putWhiteFilter(Integer position, ImageFilter imageFilter) {
      whiteFilters.put(position, imageFilter);
   }

   public ImageFilter getWhiteFilter(Integer position) {
      return whiteFilters.get(position);
   }

   public void removeWhiteFilter(Integer position) {
      whiteFilters.remove(position);
   }

   public void putLookupFilter(Integer position, ImageFilter imageFilter) {
      lookupFilters.put(position, imageFilter);
   }

   public ImageFilter getLookupFilter(Integer position) {
      return lookupFilters.get(position);
   }

   public void removeLookupFilter(Integer position) {
      lookupFilters.remove(position);
   }

   public void putSmoothFilter(Integer position, EffectFilter innoFilter) {
      smoothFilters.put(position, innoFilter);
   }

   public EffectFilter getSmoothFilter(Integer position) {
      return smoothFilters.get(position);
   }

   public void putSharpenFilter(Integer position, EffectFilter innoFilter) {
      sharpenFilters.put(position, innoFilter);
   }

   public EffectFilter getSharpenFilter(Integer position) {
      return sharpenFilters.get(position);
   }

   /**
    * Leaves smoothFilters, sharpenFilters and combinedPaths untouched.
    */
   public void clearAll() {
      whiteFilters.clear();
      fragments.clear();
      lookupFilters.clear();
      affectPaths.clear();
   }
}
