package com.braviria.techiapplib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braviria.techiapplib.models.Categories;
import com.braviria.techiapplib.models.Posts;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Local store of the WordPress screens, in its own preferences file: the category list (kept in
 * the order the server gave it) and the favourite posts, both as JSON.
 */
public class LanguageHelper {
    private static final String CATEGORY_PREFIX = "category_";
    private static final String FAVORITE_PREFIX = "favorite_";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public LanguageHelper(Context context) {
        prefs = context.getSharedPreferences("wordpress_store", Context.MODE_PRIVATE);
    }

    /**
     * Saves or replaces the category with its id; index is its place in the server's list.
     */
    public void saveCategory(Categories category, int index) {
        StoredCategory stored = new StoredCategory();
        stored.index = index;
        stored.category = category;
        prefs.edit().putString(CATEGORY_PREFIX + category.getId(), gson.toJson(stored)).apply();
    }

    /**
     * The saved categories under the given parent id, in saved order; a null or blank parent id
     * gives every saved category.
     */
    public List<Categories> getCategories(String parentId) {
        List<StoredCategory> found = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!entry.getKey().startsWith(CATEGORY_PREFIX)) continue;
            StoredCategory stored = gson.fromJson((String) entry.getValue(), StoredCategory.class);
            if (parentId == null || parentId.trim().isEmpty()
                    || parentId.equals(String.valueOf(stored.category.getParent()))) {
                found.add(stored);
            }
        }
        Collections.sort(found, new Comparator<StoredCategory>() {
            @Override
            public int compare(StoredCategory a, StoredCategory b) {
                return Integer.compare(a.index, b.index);
            }
        });
        List<Categories> result = new ArrayList<>();
        for (StoredCategory stored : found) {
            result.add(stored.category);
        }
        return result;
    }

    public boolean isFavoritePost(String postId) {
        return prefs.contains(FAVORITE_PREFIX + postId);
    }

    public void addFavoritePost(Posts post) {
        prefs.edit().putString(FAVORITE_PREFIX + post.getId(), gson.toJson(post)).apply();
    }

    public void removeFavoritePost(String postId) {
        prefs.edit().remove(FAVORITE_PREFIX + postId).apply();
    }

    private static class StoredCategory {
        int index;
        Categories category;
    }
}
