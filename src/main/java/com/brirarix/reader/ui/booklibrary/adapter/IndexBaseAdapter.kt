/*
 * Binds a book library page in which each item is a section whose style string picks both its
 * layout and its view holder. getItemViewType turns the style into a layout resource id,
 * onCreateViewHolder switches on that id to build the holder, and the payload overload of
 * onBindViewHolder switches on it again to fill in the views. Holders for double column, high, tag
 * and rank sections get a pool from one shared PoolProvider, keyed by view type. Four values shape
 * the binding: clickCallback, the two section listeners and categoryKey, which decides the high
 * card background and is handed to rank tab selection.
 */
package com.brirarix.reader.ui.booklibrary.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.booklibrary.BookClickCallback
import app.booklibrary.BookLibraryClickListener
import com.brirarix.qushu.R
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import com.brirarix.reader.model.booklibrary.BookLibrarySectionModel
import com.brirarix.reader.recycler.PageRecyclerAdapter
import com.brirarix.reader.recycler.UnsupportedViewHolder
import com.brirarix.reader.view.padingloader.adapter.PageLoaderAdapter
import extensions.endDrawable
import image.CoverImageLoader
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import pools.PoolProvider
import tabs.TabTitleAdapter

/**
 * Both section listeners are passed into holders only when the holders are created, so reassigning
 * the properties later affects only holders created after that.
 */
open class IndexBaseAdapter(
    val clickCallback: BookClickCallback,
    tagSectionListener: ((BookLibrarySectionModel, Int) -> Unit)? = null,
    rankSectionListener: ((BookLibrarySectionModel, Int) -> Unit)? = null,
) : PageRecyclerAdapter() {

    /**
     * Created on first use by a pooled view type; it is a var, so holders already built keep the
     * pools from whichever provider was current when they were created.
     */
    var viewPoolLazy: Lazy<PoolProvider> = lazy { PoolProvider() }

    var tagSectionListener: ((BookLibrarySectionModel, Int) -> Unit)? = tagSectionListener
    var rankSectionListener: ((BookLibrarySectionModel, Int) -> Unit)? = rankSectionListener
    final override val concatConfig: ConcatAdapter.Config = PageLoaderAdapter.defaultConfigLazy.value

    /**
     * "MALE" and "FEMALE" select the high card background drawables; any other value, including
     * the empty default, gives a plain colour.
     */
    var categoryKey = ""

    /**
     * Layout resource ids double as view types, so creation and binding switch on the same values;
     * for example "style-high" maps to R.layout.bookstore_high_item, and an unknown style falls
     * back to item_unsupported. Every item must be a BookLibraryItemModel or the cast throws.
     */
    final override fun getItemViewType(position: Int): Int {
        val bookInfoModel = items[position] as BookLibraryItemModel
        return when (bookInfoModel.style) {
            "style-single-column" -> R.layout.bookstore_single_column
            "style-double-column" -> R.layout.bookstore_double_column
            "style-guess-banner" -> R.layout.bookstore_guss_banner_item
            "style-rank-list" -> R.layout.bookstore_rank_list_item
            "style-tag-category" -> R.layout.bookstore_tag_category
            "style-high" -> R.layout.bookstore_high_item
            else -> R.layout.item_unsupported
        }
    }

    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Resolves the lifecycle scope of the owner hosting the list
        recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope
    }

    /**
     * Left empty because all binding happens in the payload overload below.
     */
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }


    /**
     * Single column, guess banner and unsupported holders are built without a pool. The other four
     * receive the pool stored under their own view type, so nested lists of the same section type
     * draw from the same pool.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.bookstore_single_column -> {
                BookStoreSingleColumnViewHolder.ViewHolderCreator.of(parent)
            }

            R.layout.bookstore_double_column -> {
                val pool = viewPoolLazy.value.get(viewType)
                BookStoreDoubleColumnViewHolder.ViewHolderCreator.of(parent, pool)
            }

            R.layout.bookstore_high_item -> {
                val pool = viewPoolLazy.value.get(viewType)
                BookStoreHighViewHolder.ViewHolderCreator.of(parent, pool)
            }

            R.layout.bookstore_guss_banner_item -> {
                BookStoreGussBannerViewHolder.ViewHolderCreator.of(parent)

            }

            R.layout.bookstore_tag_category -> {
                val pool = viewPoolLazy.value.get(viewType)
                return BookStoreTagCategoryViewHolder.ViewHolderCreator.of(
                    parent, pool, tagSectionListener
                )
            }

            R.layout.bookstore_rank_list_item -> {
                val pool = viewPoolLazy.value.get(viewType)
                return BookStoreBookRankListViewHolder.ViewHolderCreator.of(
                    parent, pool, rankSectionListener
                )
            }

            else -> {
                UnsupportedViewHolder.ViewHolderCreator.of(parent)
            }
        }
    }

    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Payloads are not inspected, so every bind rewrites the whole holder.
     */
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val item = items[position] as BookLibraryItemModel
        when (holder.itemViewType) {
            R.layout.bookstore_single_column -> {
                (holder as BookStoreSingleColumnViewHolder).bind(item.section, clickCallback)
            }

            R.layout.bookstore_double_column -> {
                val doubleColumnVh = holder as BookStoreDoubleColumnViewHolder
                val bookLibrarySectionDataModel = item.section
                val bind = doubleColumnVh.binding

                bind.titleView.text = bookLibrarySectionDataModel?.title
                // Set on each bind because a recycled holder's paint carries over whatever it was
                // given before.
                bind.titleView.paint.isFakeBoldText = true
                bind.moreView.apply {
                    // Visibility depends on moreLink while the listener is built from moreUrl; a
                    // null moreUrl passes null and so removes any listener left from an earlier
                    // bind.
                    isVisible = !bookLibrarySectionDataModel?.moreLink.isNullOrEmpty()
                    setOnClickListener(bookLibrarySectionDataModel?.moreUrl?.let { BookLibraryClickListener(0, clickCallback, it) })
                }

                doubleColumnVh.doubleColumnItemAdapter.value.clickCallback = clickCallback
                // A null section passes null books to the nested adapter.
                doubleColumnVh.doubleColumnItemAdapter.value.setItems(bookLibrarySectionDataModel?.books)
            }

            R.layout.bookstore_guss_banner_item -> {
                val gussBannerVh = holder as BookStoreGussBannerViewHolder
                val bind = gussBannerVh.binding
                bind.titleView.text = item.title
                bind.titleView.paint.isFakeBoldText = true
            }

            R.layout.bookstore_high_item -> {
                val highVh = (holder as BookStoreHighViewHolder)
                val bookLibrarySectionDataModel = item.section
                val bind = highVh.binding
                // A missing section hides the whole row instead of leaving stale content from a
                // recycled holder.
                if (bookLibrarySectionDataModel == null) {
                    bind.root.isGone = true
                } else {
                    bind.root.isVisible = true

                    bind.titleView.text = bookLibrarySectionDataModel.title
                    bind.titleView.paint.isFakeBoldText = true

                    bind.moreView.apply {
                        isVisible = !bookLibrarySectionDataModel.moreLink.isNullOrEmpty()
                        setOnClickListener(bookLibrarySectionDataModel.moreUrl?.let { BookLibraryClickListener(0, clickCallback, it) })
                    }

                    // The first book fills the highlighted card and the rest go to the grid below;
                    // with no books the recycled card and grid are emptied.
                    bind.bookSingleLayout.isVisible = bookLibrarySectionDataModel.books.isNotEmpty()
                    if (bookLibrarySectionDataModel.books.isEmpty()) highVh.doubleColumnItemAdapter.value.setItems(null)
                    if (bookLibrarySectionDataModel.books.isNotEmpty()) {
                        val bookInfo = bookLibrarySectionDataModel.books.first()
                        CoverImageLoader.loadCover(bookInfo.id, bookInfo.coverUrl, bind.imgBookCover)
                        bind.txtBookName.text = bookInfo.bookName
                        bind.txtBookName.paint.isFakeBoldText = true
                        // The score gets a fixed suffix, so a score of 9.1 shows as "9.1分".
                        bind.txtRatingNum.text = "${bookInfo.score}分"
                        val desc = bookInfo.ext?.desc.orEmpty()
                        val descColor = bookInfo.ext?.descStyle
                        if (!TextUtils.isEmpty(desc)) {
                            bind.txtBookDesc.isVisible = true
                            bind.txtBookDesc.text = desc
                            val primaryBookColor =
                                descColor?.let {
                                    // Only a descStyle equal to the Int 1 picks the highlight
                                    // colour; any other value, or null, falls back to
                                    // theme_text_40.
                                    if (descColor
                                            .equals(1)
                                    ) ContextCompat.getColor(
                                        bind.txtBookDesc.context,
                                        R.color.brirarix_book_highlight_text_color
                                    ) else ContextCompat.getColor(
                                        bind.txtBookDesc.context, R.color.theme_text_40
                                    )
                                } ?: ContextCompat.getColor(
                                    bind.txtBookDesc.context, R.color.theme_text_40
                                )
                            bind.txtBookDesc.setTextColor(primaryBookColor)
                        } else {
                            bind.txtBookDesc.isVisible = false
                        }
                        // Clicking the card always reports the first book, the same one shown in
                        // it.
                        bind.bookSingleLayout.setOnClickListener {
                            clickCallback.onBookClick(bookInfo)
                        }


                        // Each branch sets a background, so a recycled holder never keeps the
                        // background of a different category.
                        when (categoryKey) {
                            "MALE" -> {
                                bind.root.setBackgroundResource(R.drawable.bookstore_male_high_rating_card_bg)
                            }

                            "FEMALE" -> {
                                bind.root.setBackgroundResource(R.drawable.bookstore_female_high_rating_card_bg)
                            }

                            else -> {
                                bind.root.setBackgroundColor(
                                    ContextCompat.getColor(
                                        bind.root.context, R.color.fade_white_100_daynight
                                    )
                                )
                            }
                        }
                        highVh.doubleColumnItemAdapter.value.clickCallback = clickCallback
                        // The grid gets every book except the first; with 5 books the card shows
                        // books[0] and the grid shows 4, and with exactly one book the grid gets
                        // an empty list.
                        highVh.doubleColumnItemAdapter.value.setItems(bookLibrarySectionDataModel.books.subList(
                            1, bookLibrarySectionDataModel.books.size
                        ))
                    }
                }
            }

            R.layout.bookstore_rank_list_item -> {
                val rankVh = holder as BookStoreBookRankListViewHolder
                // Copied into a local so the tab click lambda uses the key as it was at bind time,
                // not a later value of the property.
                val categoryKey = this.categoryKey
                val bookList = item.children
                // With no children the tab strip is hidden, but selectTab below still runs with
                // the empty list.
                if (bookList.isEmpty()) {
                    rankVh.binding.tabLayout.isGone = true
                } else {
                    rankVh.binding.tabLayout.isVisible = true
                    val tabTitles = bookList.map { it.title }
                    // A new navigator and title adapter are built on every bind, so tab titles
                    // always match the current item's children.
                    val commonNavigator = CommonNavigator(rankVh.binding.root.context)
                    commonNavigator.setReselectWhenLayout(false)
                    val tabTitleAdapter = TabTitleAdapter(tabTitles)
                    // Tab clicks pass the tapped index, while the initial call below passes null.
                    tabTitleAdapter.onTabClick = { index ->
                        rankVh.selectTab(item, position, bookList, categoryKey, clickCallback, index)
                    }
                    commonNavigator.adapter = tabTitleAdapter
                    rankVh.binding.tabLayout.navigator = commonNavigator
                }
                rankVh.listRankAdapter.clickCallback = clickCallback
                // The rank list adapter gets the callback before selectTab runs, so the rows it
                // shows already use the current callback.
                rankVh.selectTab(item, position, bookList, categoryKey, clickCallback, null)
            }

            R.layout.bookstore_tag_category -> {
                val tagBrandViewHolder = (holder as BookStoreTagCategoryViewHolder)
                val bind = tagBrandViewHolder.binding
                bind.titleView.visibility = View.VISIBLE
                bind.titleView.text = item.title
                bind.titleView.paint.isFakeBoldText = true
                val tagBookBullets = item.children
                val tagTitles = tagBookBullets.map { it.title }


                // The tab adapter lives on the holder and is reused, so only its click handler is
                // replaced here and the position it captures matches the current bind.
                val tagCategoryTabAdapter = tagBrandViewHolder.tagCategoryTabAdapter.value
                tagCategoryTabAdapter.onTabClick = { index ->
                    tagBrandViewHolder.selectTab(item, position, tagBookBullets, tagTitles, index)
                }
                tagBrandViewHolder.tagCategoryItemAdapter.value.clickCallback = clickCallback
                // The item adapter's callback is set before this first selectTab call, which
                // passes null as the index, as the rank branch does.
                tagBrandViewHolder.selectTab(item, position, tagBookBullets, tagTitles, null)
                bind.moreView.also {
                    // A fixed label and end drawable are applied on every bind, and clicks go to
                    // the holder's own onMoreClick and not to clickCallback.
                    it.text = "更多分类"
                    it.endDrawable()
                    it.setOnClickListener { tagBrandViewHolder.onMoreClick() }
                }
            }

        }
    }
}
