/*
 * Orders contacts by their sort letters using String.compareTo. Contacts with null letters sort
 * after all others, and two nulls compare as equal.
 */
package com.brinenor.main.contactview.view;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactSortModel> {

    @Override
    public int compare(ContactSortModel o1, ContactSortModel o2) {
        if (o1.getSortLetters() == null || o2.getSortLetters() == null) {
            return Boolean.compare(o1.getSortLetters() == null, o2.getSortLetters() == null);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
