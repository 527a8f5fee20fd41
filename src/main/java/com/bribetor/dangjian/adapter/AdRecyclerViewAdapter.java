package com.bribetor.dangjian.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Row layout is fixed: header at 0, content at 1, share at 2, then items, then footer, then sofa
 * last. Header, content and share positions do not depend on whether those rows exist, so
 * subclasses should set all three.
 */
public abstract class AdRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, H, C, R, T, F, S> extends RecyclerView.Adapter<VH> {

    /**
     * View types are negative so they cannot collide with non-negative types a subclass may use.
     */
    protected static final int TYPE_HEADER = -2;
    protected static final int TYPE_CONTENT = -3;
    protected static final int TYPE_SHARE = -4;
    protected static final int TYPE_ITEM = -1;
    protected static final int TYPE_FOOTER = -5;
    protected static final int TYPE_SOFA = -6;

    private H header;
    private C content;
    private R share;
    private List<T> items = Collections.emptyList();
    private F footer;
    private S sofa;
    private boolean showFooter = true;
    private boolean showSofa = true;

    /**
     * Creates a ViewHolder for the given view type.
     */
    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type checks are ordered to match getItemViewType; any unknown type falls through to
        // the item holder.
        VH viewHolder;
        if (isHeaderType(viewType))
            viewHolder = onCreateHeaderViewHolder(parent, viewType);
        else if (isContentType(viewType))
            viewHolder = onCreateContentViewHolder(parent, viewType);
        else if(isShareType(viewType))
            viewHolder = onCreateShareViewHolder(parent, viewType);
        else if (isFooterType(viewType))
            viewHolder = onCreateFooterViewHolder(parent, viewType);
        else if(isSofaType(viewType))
            viewHolder = onCreateSofaViewHolder(parent,viewType);
        else
            viewHolder = onCreateItemViewHolder(parent, viewType);
        return viewHolder;
    }

    protected abstract VH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateShareViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Returns null by default; subclasses that set a footer must override this.
     */
    protected VH onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Returns null by default; subclasses that set a sofa must override this.
     */
    protected VH onCreateSofaViewHolder(ViewGroup parent, int viewType){
        return null;
    }

    /**
     * Replaces the content in the views that make up the ViewHolder
     */
    @Override
    public final void onBindViewHolder(VH holder, int position) {
        if (isHeaderPosition(position))
            onBindHeaderViewHolder(holder, position);
        else if (isContentPosition(position))
            onBindContentViewHolder(holder, position);
        else if (isSharePosition(position))
            onBindShareViewHolder(holder, position);
        else if (isFooterPosition(position))
            onBindFooterViewHolder(holder, position);
        else if (isSofaPosition(position))
            onBindSofaViewHolder(holder,position);
        else
            onBindItemViewHolder(holder, position);
    }

    protected abstract void onBindHeaderViewHolder(VH holder, int position);

    protected abstract void onBindContentViewHolder(VH holder, int position);

    protected abstract void onBindShareViewHolder(VH holder, int position);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    protected void onBindFooterViewHolder(VH holder, int position) {
    }

    protected void onBindSofaViewHolder(VH holder,int position){
    }

    @Override
    public final void onViewRecycled(VH holder) {
        // This position can be NO_POSITION (-1), which matches no fixed slot and is then treated
        // as an item.
        int position = holder.getAdapterPosition();

        if (isHeaderPosition(position))
            onHeaderViewRecycled(holder);
        else if (isContentPosition(position))
            onContentViewRecycled(holder);
        else if(isSharePosition(position))
            onShareViewRecycled(holder);
        else if (isFooterPosition(position))
            onFooterViewRecycled(holder);
        else if(isSofaPosition(position))
            onSofaViewRecycled(holder);
        else
            onItemViewRecycled(holder);
    }

    protected void onHeaderViewRecycled(VH holder) {
    }

    protected void onContentViewRecycled(VH holder) {
    }

    protected void onShareViewRecycled(VH holder){

    }

    protected void onItemViewRecycled(VH holder) {
    }

    protected void onFooterViewRecycled(VH holder) {
    }

    protected void onSofaViewRecycled(VH holder){

    }

    @Override
    public int getItemViewType(int position) {
        // The fixed slots are checked before the footer and sofa. With very few rows, a footer or
        // sofa landing on 0 to 2 reports the fixed type instead.
        if (isHeaderPosition(position))
            return TYPE_HEADER;
        else if (isContentPosition(position))
            return TYPE_CONTENT;
        else if(isSharePosition(position))
            return TYPE_SHARE;
        else if (isFooterPosition(position))
            return TYPE_FOOTER;
        else if(isSofaPosition(position))
            return TYPE_SOFA;
        else
            return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        final int count = items.size();
        // Each optional row adds 1. For example, header, content, share, footer and sofa with 4
        // items gives 9.
        int extras =
                (hasHeader() ? 1 : 0)
                        + (hasContent() ? 1 : 0)
                        + (hasShare() ? 1 : 0)
                        + (hasFooter() ? 1 : 0)
                        + (hasSofa() ? 1 : 0);
        return count + extras;
    }

    /**
     * @return the header of the list.
     */
    public H getHeader() {
        return header;
    }

    /**
     * @return the content of the list.
     */
    public C getContent(){
        return content;
    }

    public R getShare(){
        return share;
    }

    /**
     * Gets the Item in a given position, the adapter will take account
     * of the header, content and share rows while getting the item.
     *
     * @param position position of the Item.
     * @return the Item in a given position.
     */
    public T getItem(int position) {
        // Offsets apply only when items exist. With header, content and share set, position 3 maps
        // to item 0.
        if (hasHeader() && hasItems())
            position--;
        if (hasContent() && hasItems())
            position--;
        if(hasShare() && hasItems())
            position--;
        return items.get(position);
    }

    /**
     * @return the footer of the list.
     */
    public F getFooter() {
        return footer;
    }

    public S getSofa(){
        return sofa;
    }

    /**
     * Sets the header of the list.
     *
     * @param header the header of the list.
     */
    public void setHeader(H header) {
        this.header = header;
    }

    /**
     * Sets the content of the list.
     *
     * @param content the content of the list.
     */
    public void setContent(C content){
        this.content = content;
    }

    public void setShare(R share){
        this.share = share;
    }

    /**
     * Sets the Item list for this adapter.
     *
     * @param items a list of items to be rendered by the adapter.
     */
    public void setItems(List<T> items) {
        // A null list is rejected; the list is stored by reference and no change is notified.
        validateItems(items);
        this.items = items;
    }

    /**
     * Sets the footer of the list.
     *
     * @param footer the footer of the list.
     */
    public void setFooter(F footer) {
        this.footer = footer;
    }

    public void setSofa(S sofa){
        this.sofa = sofa;
    }

    /**
     * Shows the footer of the list.
     */
    public void showFooter() {
        // These calls refresh the whole list because toggling the row shifts the count and the
        // last positions.
        showFooter = true;
        notifyDataSetChanged();
    }

    /**
     * Hides the footer of the list.
     */
    public void hideFooter() {
        showFooter = false;
        notifyDataSetChanged();
    }

    public void showSofa(){
        showSofa = true;
        notifyDataSetChanged();
    }

    public void hideSofa(){
        showSofa = false;
        notifyDataSetChanged();
    }

    /**
     * @return true if the given {@code position} represents the header.
     */
    public boolean isHeaderPosition(int position) {
        // Position 0 counts as the header whether or not a header is set.
        return position == 0;
    }

    /**
     * @return true if the given {@code position} represents the content.
     */
    public boolean isContentPosition(int position){
        return position == 1;
    }

    /**
     * @return true if the given {@code position} represents the share.
     */
    public boolean isSharePosition(int position){
        return position == 2;
    }

    /**
     * @return true if the given {@code position} represents the footer.
     */
    public boolean isFooterPosition(int position) {

        // Derived from the current count, so it moves whenever items, footer or sofa visibility
        // change.
        final int lastPosition = getItemCount() - 1;

        // the sofa, when present, takes the last position, so the footer sits just before it
        if (hasSofa())
            return hasFooter() && position == lastPosition - 1;
        else
            return hasFooter() && position == lastPosition;
    }

    public boolean isSofaPosition(int position) {

        final int lastPosition = getItemCount() - 1;

        return hasSofa() && position == lastPosition;
    }

    protected boolean isHeaderType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    protected boolean isContentType(int viewType){
        return viewType == TYPE_CONTENT;
    }

    protected boolean isShareType(int viewType){
        return viewType == TYPE_SHARE;
    }

    protected boolean isFooterType(int viewType) {
        return viewType == TYPE_FOOTER;
    }

    protected boolean isSofaType(int viewType){
        return viewType == TYPE_SOFA;
    }

    /**
     * @return true if the this adapter contains a not-null header.
     */
    protected boolean hasHeader() {
        return getHeader() != null;
    }

    /**
     * @return true if the this adapter contains a not-null content.
     */
    protected boolean hasContent(){
        return getContent() != null;
    }

    protected boolean hasShare(){
        return getShare() != null;
    }

    /**
     * @return true if the this adapter contains a not-null footer and footer is visible.
     */
    public boolean hasFooter() {
        // A footer set while hidden takes no row and is not counted.
        return getFooter() != null && showFooter;
    }

    public boolean hasSofa(){
        // The sofa needs both a value and the visible flag.
        return getSofa() != null && showSofa;
    }

    /**
     * @return true if the this adapter contains at least one item.
     */
    private boolean hasItems() {
        return items.size() > 0;
    }

    private void validateItems(List<T> items) {
        if (items == null)
            throw new IllegalArgumentException("You can't use a null List<Item> instance.");
    }
}
