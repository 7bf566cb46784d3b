/*
 * Callbacks that report a chosen ContactItem, one variant also passing an int; AddFavoriteFragment
 * casts its host activity to this type.
 */
package com.dorrario.slidetoanswer.listener;

import com.dorrario.slidetoanswer.model.ContactItem;

public abstract interface ContactSelectionListener
{
  public abstract void onContactSelected(ContactItem paramContactItem);

  public abstract void onContactSelectedAt(ContactItem paramContactItem, int paramInt);
}
