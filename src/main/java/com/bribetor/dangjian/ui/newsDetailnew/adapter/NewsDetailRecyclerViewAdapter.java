package com.bribetor.dangjian.ui.newsDetailnew.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView Adapter with header and footer support.<br/>
 * 一个支持有Header和Footer的RecyclerView Adapter.
 *
 * @param <VH>  view holer
 * @param <H>   header instance
 * @param <C>   content instance
 * @param <R>   share instance
 * @param <T>   item instance
 * @param <F>   footer instance
 * @param <S>   sofa instance
 * @param <V>   vote instance
 * @param <AD>  ad instance
 * @param <AU>  author instance
 * @param <RE>  relation instance
 */
public abstract class NewsDetailRecyclerViewAdapter
        <VH extends RecyclerView.ViewHolder, H, C, R, T, F, S, V, AD, AU, RE>
        extends RecyclerView.Adapter<VH> {


    /**
     * View types are negative so they never collide with the non-negative values a subclass may
     * return for its own row types; TYPE_ITEM is the default for every row that matches no fixed
     * slot.
     */
    protected static final int TYPE_ITEM = -1;
    protected static final int TYPE_HEADER = TYPE_ITEM-1;  // 头部
    protected static final int TYPE_CONTENT = TYPE_ITEM-2;  // 标题
    protected static final int TYPE_SHARE = TYPE_ITEM-3;  // 分享

    protected static final int TYPE_FOOTER = TYPE_ITEM-4;

    protected static final int TYPE_SOFA = TYPE_ITEM-5;   //沙发
    protected static final int TYPE_VOTE = TYPE_ITEM-6; //投票
    protected static final int TYPE_AD = TYPE_ITEM-7; //广告
    protected static final int TYPE_AUTHOR = TYPE_ITEM-8; //作者
    protected static final int TYPE_RELATION = TYPE_ITEM-9; //相关媒体号

    /**
     * Each section is shown only while its value is non-null; vote, ad, author, relation, footer
     * and sofa also need their show flag to be true.
     */
    private H header;
    private C content;
    private R share;
    private List<T> items = Collections.emptyList();
    private F footer;
    private S sofa;

    private V vote;
    private boolean showVote = true;

    private AD ad;
    private boolean showAd = true;

    private AU author;
    private boolean showAuthor = true;

    private RE relation;
    private boolean showRelation = true;

    private boolean showFooter = true;
    private boolean showSofa = true;

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The order of these checks must match onBindViewHolder and getItemViewType; any unmatched
        // type, including a subclass's own type, goes to onCreateItemViewHolder.
        VH holder;
        if (isHeaderType(viewType)) {
            holder = onCreateHeaderViewHolder(parent, viewType);
        } else if (isContentType(viewType)) {
            holder = onCreateContentViewHolder(parent, viewType);
        } else if (isShareType(viewType)) {
            holder = onCreateShareViewHolder(parent, viewType);
        } else if (isVoteType(viewType)) {
            holder = onCreateVoteViewHolder(parent, viewType);
        } else if (isAdType(viewType)) {
            holder = onCreateAdViewHolder(parent, viewType);
        } else if (isAuthorType(viewType)) {
            holder = onCreateAuthorViewHolder(parent, viewType);
        } else if (isRelationType(viewType)) {
            holder = onCreateRelationViewHolder(parent, viewType);
        } else if (isFooterType(viewType)) {
            holder = onCreateFooterViewHolder(parent, viewType);
        }else if (isSofaType(viewType)) {
            holder = onCreateSofaViewHolder(parent, viewType);
        } else {
            holder = onCreateItemViewHolder(parent, viewType);
        }
        return holder;
    }

    /**
     * 沙发
     * @param parent
     * @param viewType
     * @return
     */
    protected VH onCreateSofaViewHolder(ViewGroup parent, int viewType){
        // Returning null here makes RecyclerView fail when a sofa row is shown, so a subclass that
        // sets a sofa must override this.
        return null;
    };

    protected abstract VH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateShareViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateVoteViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateAdViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateAuthorViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateRelationViewHolder(ViewGroup parent, int viewType);

    /**
     * Returning null here makes RecyclerView fail when a footer row is shown, so a subclass that
     * sets a footer must override this.
     */
    protected VH onCreateFooterViewHolder(ViewGroup parent, int viewType){
        return null;
    };

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // The share check comes after content here, but isSharePosition counts vote and ad ahead
        // of share, so this order decides which slot wins when two predicates match the same
        // position.
        if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isContentPosition(position)) {
            onBindContentViewHolder(holder, position);
        } else if (isSharePosition(position)) {
            onBindShareViewHolder(holder, position);
        } else if (isVotePosition(position)) {
            onBindVoteViewHolder(holder, position);
        } else if (isAdPosition(position)) {
            onBindAdViewHolder(holder, position);
        } else if (isAuthorPosition(position)) {
            onBindAuthorViewHolder(holder, position);
        } else if (isRelationPosition(position)) {
            onBindRelationViewHolder(holder, position);
        } else if (isFooterPosition(position)) {
            onBindFooterViewHolder(holder, position);
        } else if (isSofaPosition(position)) {
            onBindSofaViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    /**
     * sofa沙发
     * @param holder
     * @param position
     */
    protected void onBindSofaViewHolder(VH holder, int position){
    };

    protected abstract void onBindHeaderViewHolder(VH holder, int position);

    protected abstract void onBindContentViewHolder(VH holder, int position);

    /**
     * 渲染投票view
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindVoteViewHolder(VH holder, int position);

    /**
     * 广告
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindAdViewHolder(VH holder, int position);

    /**
     * 作者
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindAuthorViewHolder(VH holder, int position);

    /**
     * 关联
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindRelationViewHolder(VH holder, int position);

    /**
     * 分享
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindShareViewHolder(VH holder, int position);

    protected void onBindFooterViewHolder(VH holder, int position){
    };

    protected abstract void onBindItemViewHolder(VH holder, int position);

    @Override
    public final void onViewRecycled(VH holder) {
        // The holder's view type says which section made it; its adapter position can be
        // NO_POSITION (-1) or stale by the time it is recycled.
        int viewType = holder.getItemViewType();
        if (isHeaderType(viewType)) {
            onHeaderViewRecycled(holder);
        } else if (isContentType(viewType)) {
            onContentViewRecycled(holder);
        }else if (isShareType(viewType)) {
            onShareViewRecycled(holder);
        } else if (isVoteType(viewType)) {
            onVoteViewRecycled(holder);
        } else if (isAdType(viewType)) {
            onAdViewRecycled(holder);
        } else if (isAuthorType(viewType)) {
            onAuthorViewRecycled(holder);
        }  else if (isRelationType(viewType)) {
            onRelationViewRecycled(holder);
        } else if (isFooterType(viewType)) {
            onFooterViewRecycled(holder);
        } else if (isSofaType(viewType)) {
            onSofaViewRecycled(holder);
        } else {
            onItemViewRecycled(holder);
        }
    }

    protected void onHeaderViewRecycled(VH holder) {
    }

    protected void onContentViewRecycled(VH holder) {
    }

    protected void onVoteViewRecycled(VH holder) {
    }

    protected void onShareViewRecycled(VH holder) {}

    protected void onAdViewRecycled(VH holder) {
    }

    protected void onAuthorViewRecycled(VH holder) {
    }

    protected void onRelationViewRecycled(VH holder) {
    }

    protected void onItemViewRecycled(VH holder) {
    }

    protected void onFooterViewRecycled(VH holder) {
    }

    protected void onSofaViewRecycled(VH holder) {
    }

    @Override
    public int getItemViewType(int position) {
        // Positions that match no slot predicate keep TYPE_ITEM, so all list items share one view
        // type unless a subclass overrides this.
        int type = TYPE_ITEM;
        if (isHeaderPosition(position)) {
            type = TYPE_HEADER;
        } else if (isContentPosition(position)) {
            type = TYPE_CONTENT;
        } else if (isSharePosition(position)) {
            type = TYPE_SHARE;
        } else if (isVotePosition(position)) {
            type = TYPE_VOTE;
        } else if (isAdPosition(position)) {
            type = TYPE_AD;
        } else if (isAuthorPosition(position)) {
            type = TYPE_AUTHOR;
        } else if (isRelationPosition(position)) {
            type = TYPE_RELATION;
        } else if (isFooterPosition(position)) {
            type = TYPE_FOOTER;
        } else if (isSofaPosition(position)) {
            type = TYPE_SOFA;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        /**
         * 增加头部、尾部数据
         */
        int itemCount = items.size();
        // Each present section adds one row on top of the items; for example header, content,
        // share and footer with 3 items gives 7 rows.
        if (hasHeader()) {
            itemCount++;
        }
        if (hasContent()) {
            itemCount++;
        }

        if (hasShare()) {
            itemCount++;
        }

        if (hasVote()) {
            itemCount++;
        }
        if (hasAd()) {
            itemCount++;
        }
        if (hasAuthor()) {
            itemCount++;
        }
        if (hasRelation()) {
            itemCount++;
        }
        if (hasFooter()) {
            itemCount++;
        }

        if (hasSofa()) {
            itemCount++;
        }
        return itemCount;
    }

    public H getHeader() {
        return header;
    }

    public C getContent() {
        return content;
    }

    public R getShare() {
        return share;
    }

    public T getItem(int itemPosition) {
        return items.get(itemPosition);
    }

    /**
     * Adapter position -> items position
     * For get data or find relate data.<br/>
     * 找到真正在items的位置
     *
     * @param position
     * @return
     */
    public int getItemPosition(int position) {
        // 去掉头部偏移
        if (hasHeader() && hasItems()) {
            --position;
        }
        if (hasContent() && hasItems()) {
            --position;
        }
        if (hasShare() && hasItems()) {
            --position;
        }
        if (hasVote() && hasItems()) {
            --position;
        }
        if (hasAd() && hasItems()) {
            --position;
        }
        if (hasAuthor() && hasItems()) {
            --position;
        }
        if (hasRelation() && hasItems()) {
            --position;
        }
        return position;
    }

    /**
     * 评论之前加载部份详情
     * 加几处计算一下
     * @return
     */
    public int getCountBeforeCommnet(){
        // This counts the same leading slots that getItemPosition subtracts, and it is 0 whenever
        // items is empty.
        int itemCount = 0;
        if (hasHeader() && hasItems()) {
            ++itemCount;
        }
        if (hasContent() && hasItems()) {
            ++itemCount;
        }

        if (hasShare() && hasItems()) {
            ++itemCount;
        }

        if (hasVote() && hasItems()) {
            ++itemCount;
        }
        if (hasAd() && hasItems()) {
            ++itemCount;
        }
        if (hasAuthor() && hasItems()) {
            ++itemCount;
        }
        if (hasRelation() && hasItems()) {
            ++itemCount;
        }
        return itemCount;
    }

    public F getFooter(){
        return footer;
    }

    public V getVote() {
        return vote;
    }

    public AD getAd() {
        return ad;
    }

    public AU getAuthor() {
        return author;
    }

    public RE getRelation() {
        return relation;
    }

    public S getSofa(){
        return sofa;
    }

    public void setHeader(H header) {
        this.header = header;
    }

    public void setContent(C content) {
        this.content = content;
    }

    public void setShare(R share) {
        this.share = share;
    }

    public void setVote(V vote) {
        this.vote = vote;
    }

    public void setAd(AD ad) {
        this.ad = ad;
    }

    public void setAuthor(AU author) {
        this.author = author;
    }

    public void setRelation(RE relation) {
        this.relation = relation;
    }

    public void setItems(List<T> items) {
        validateItems(items);
        this.items = items;
    }

    public void setFooter(F footer){
        this.footer = footer;
    }

    public void setSofa(S sofa){
        this.sofa = sofa;
    }

    public void showFooter(){
        showFooter = true;
        notifyDataSetChanged();
    }

    public void hideFooter(){
        showFooter = false;
        notifyDataSetChanged();
    }

    public void showSofa(){
        showSofa = true;
        notifyDataSetChanged();
    }

    public void hideSofa() {
        showSofa = false;
        notifyDataSetChanged();
    }

    /**
     * 是否为头部item
     *
     * @param position
     * @return true - 是头部；false - 不是头部
     */
    public boolean isHeaderPosition(int position) {
        // Header and content take positions 0 and 1 only when they are set; a missing one takes
        // no row, as getItemCount counts it.
        return hasHeader() && position == 0;
    }

    /**
     * 是否为标题item
     *
     * @param position
     * @return true - 是标题；false - 不是标题
     */
    public boolean isContentPosition(int position) {
        return hasContent() && position == (hasHeader() ? 1 : 0);
    }

    /**
     * 是否为投票的item
     *
     * @param position
     * @return true - 是投票；false - 不是投票
     */
    public boolean isVotePosition(int position) {

        if(hasVote()){
            // The vote row sits right after content, at position 2 with header and content.
            return  position == getTopCount();
        }else{
            return  false;
        }
    }

    /**
     * 是否为广告的item
     *
     * @param position
     * @return true - 是广告；false - 不是广告
     */
    public boolean isAdPosition(int position) {
        // pos starts at the last of header and content (1 with both), and each earlier section
        // that is present moves this slot down by one. For example, with header, content and vote
        // present, the ad row is at position 3.
        int pos = getTopCount() - 1;
        if (hasVote()) {
            pos++;
        }
        if (hasAd()) {
            return position == (pos + 1);
        } else {
            return false;
        }
    }

    /**
     * 是否为分享的item
     *
     * @param position
     * @return true - 是分享；false - 不是分享
     */
    public boolean isSharePosition(int position) {
        // Share is placed after vote and ad here, even though getItemPosition and
        // getCountBeforeCommnet count it without regard to that order.
        int pos = getTopCount() - 1;
        if (hasVote()) {
            pos++;
        }
        if (hasAd()) {
            pos++;
        }
        if (hasShare()) {
            return position == (pos + 1);
        } else {
            return false;
        }
    }
    /**
     * 是否为作者的item
     *
     * @param position
     * @return true - 是作者；false - 不是作者
     */
    public boolean isAuthorPosition(int position) {
        int pos = getTopCount() - 1;
        if (hasVote()) {
            pos++;
        }
        if (hasAd()) {
            pos++;
        }
        if (hasShare()) {
            pos++;
        }


        if (hasAuthor()) {
            return position == (pos + 1);
        } else {
            return false;
        }
    }

    /**
     * 是否为关联媒体号的item
     *
     * @param position
     * @return true - 是关联媒体号；false - 不是关联媒体号
     */
    public boolean isRelationPosition(int position) {
        int pos = getTopCount() - 1;
        if (hasVote()) {
            pos++;
        }
        if (hasAd()) {
            pos++;
        }
        if (hasShare()) {
            pos++;
        }

        if (hasAuthor()) {
            pos++;
        }

        if (hasRelation()) {
            return position == (pos + 1);
        } else {
            return false;
        }
    }

    /**
     * 是否为底部
     *
     * @param position position
     * @return true - 是底部；false - 不是底部
     */
    public boolean isFooterPosition(int position){
        // The sofa, when present, takes the last row and pushes the footer up by one. For example,
        // with 10 rows, the sofa is at 9 and the footer at 8.
        int lastItemPos = getItemCount();
        lastItemPos -= 1;
        boolean flag = false;
        if(hasSofa()){
            if(hasFooter()){
                if(position == (lastItemPos - 1)){
                    flag = true;
                }
            }
        }else {
            if(hasFooter()){
                if(position == lastItemPos){
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 是否为沙发类型
     *
     * @param position position
     * @return true - 是沙发类型；false - 不是沙发类型
     */
    public boolean isSofaPosition(int position){
        // This calls getItemCount on every check, so its cost grows with the number of sections
        // for each bound row.
        int lastItemPos = getItemCount();
        lastItemPos -= 1;
        boolean flag = false;
        if(hasSofa()){
            if(position == lastItemPos){
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 是否为头部类型
     *
     * @param viewType viewType
     * @return true - 是头部类型；false - 不是头部类型
     */
    protected boolean isHeaderType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    /**
     * 是否为标题部类型
     *
     * @param viewType viewType
     * @return true - 是标题类型；false - 不是标题类型
     */
    protected boolean isContentType(int viewType) {
        return viewType == TYPE_CONTENT;
    }

    /**
     * 是否为分享类型
     *
     * @param viewType viewType
     * @return true - 是分享类型；false - 不是分享类型
     */
    protected boolean isShareType(int viewType) {
        return viewType == TYPE_SHARE;
    }

    /**
     * 是否为投票类型
     *
     * @param viewType viewType
     * @return true - 是投票类型；false - 不是投票类型
     */
    protected boolean isVoteType(int viewType) {
        return viewType == TYPE_VOTE;
    }

    /**
     * 是否为广告类型
     *
     * @param viewType viewType
     * @return true - 是广告类型；false - 不是广告类型
     */
    protected boolean isAdType(int viewType) {
        return viewType == TYPE_AD;
    }

    /**
     * 是否为作者类型
     *
     * @param viewType viewType
     * @return true - 是作者类型；false - 不是作者类型
     */
    protected boolean isAuthorType(int viewType) {
        return viewType == TYPE_AUTHOR;
    }
    /**
     * 是否为关联媒体号类型
     *
     * @param viewType viewType
     * @return true - 是关联媒体号类型；false - 不是关联媒体号类型
     */
    protected boolean isRelationType(int viewType) {
        return viewType == TYPE_RELATION;
    }

    /**
     * 是否为底部类型
     *
     * @param viewType viewType
     * @return true - 是底部类型；false - 不是底部类型
     */
    protected boolean isFooterType(int viewType){
        return viewType == TYPE_FOOTER;
    }

    /**
     * 是否为沙发类型
     *
     * @param viewType viewType
     * @return true - 是沙发类型；false - 不是沙发类型
     */
    protected boolean isSofaType(int viewType){
        return viewType == TYPE_SOFA;
    }

    /**
     * 是否有头部
     *
     * @return true - 有；false - 没有
     */
    protected boolean hasHeader() {
        // hasHeader, hasContent and hasShare check only for null; unlike the later sections, they
        // have no show flag.
        return getHeader() != null;
    }

    /**
     * 有没有标题
     *
     * @return true - 有；false - 没有
     */
    protected boolean hasContent() {
        return getContent() != null;
    }

    /**
     * 头部和标题占的行数：各自只在有时占一行
     */
    private int getTopCount() {
        return (hasHeader() ? 1 : 0) + (hasContent() ? 1 : 0);
    }

    /**
     * 是否有分享
     *
     * @return true - 有；false - 没有
     */
    protected boolean hasShare() {
        return getShare() != null;
    }

    /**
     * 是否需要投票
     *
     * @return true - 有；false - 没有
     */
    public boolean hasVote() {
        return getVote() != null && showVote;
    }

    /**
     * 是否有广告
     *
     * @return true - 有；false - 没有
     */
    public boolean hasAd() {
        return getAd() != null && showAd;
    }

    /**
     * 是否有作者
     *
     * @return true - 有；false - 没有
     */
    public boolean hasAuthor() {
        return getAuthor() != null && showAuthor;
    }

    /**
     * 是否有关联媒体号
     *
     * @return true - 有；false - 没有
     */
    public boolean hasRelation() {
        return getRelation() != null && showRelation;
    }

    /**
     * 有没有尾部
     *
     * @return true - 有；false - 没有
     */
    public boolean hasFooter(){
        return getFooter() != null && showFooter;
    }

    /**
     * 是否有沙发
     *
     * @return true - 有；false - 没有
     */
    public boolean hasSofa(){
        return getSofa() != null && showSofa;
    }

    /**
     * items中是否有数据
     *
     * @return true - 有；false - 没有
     */
    public boolean hasItems() {
        return items.size() > 0;
    }


    private void validateItems(List<T> items) {
        // Null is rejected so that items.size() calls elsewhere never hit a null list; an empty
        // list is allowed.
        if (items == null) {
            throw new IllegalArgumentException("You can't use a null List<Item> instance.");
        }
    }

}
