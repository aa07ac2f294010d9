/*
 * Read, insert and delete operations on the locally stored notice table.
 */
package com.braviria.techiapplib.noticeboard;

import java.util.List;

public interface NoticeBoardDao {

    int count();

    void insertAll(Notice... notices);

    void deleteAll();

    List<Notice> getAll();

    Notice getById(int id);
}
