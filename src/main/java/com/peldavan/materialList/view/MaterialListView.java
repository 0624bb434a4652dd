/*
 * Shows a list of Card objects through an adapter that inflates each card's own layout. mCards is
 * private and only add and clear change it; each calls notifyDataSetChanged so the ListView
 * redraws.
 */
package com.peldavan.materialList.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.peldavan.materialList.cards.internal.BaseCardItemView;
import com.peldavan.materialList.model.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of cards, each shown through its own layout.
 */
public class MaterialListView extends ListView {
  private final List<Card> mCards = new ArrayList<Card>();
  private final BaseAdapter mAdapter = new BaseAdapter() {
    @Override
    public int getCount() {
      return mCards.size();
    }

    @Override
    public Object getItem(int position) {
      return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
      // Each call inflates a new view from the card's layout rather than reusing convertView. The
      // layout's root must be a BaseCardItemView subclass, or the cast throws ClassCastException.
      Card card = mCards.get(position);
      BaseCardItemView<Card> view = (BaseCardItemView<Card>) LayoutInflater.from(card.getContext())
          .inflate(card.getLayout(), parent, false);
      view.build(card);
      return view;
    }
  };

  public MaterialListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setAdapter(mAdapter);
  }

  public void add(Card card) {
    mCards.add(card);
    mAdapter.notifyDataSetChanged();
  }

  public void clear() {
    mCards.clear();
    mAdapter.notifyDataSetChanged();
  }

  public void scrollToPosition(int position) {
    // setSelection jumps straight to the row, without animation.
    setSelection(position);
  }
}
