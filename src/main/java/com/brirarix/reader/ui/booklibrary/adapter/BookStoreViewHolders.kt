/*
 * View holders and inner adapters for the book store's section kinds: single column, two-column
 * grid, highlight card, title banner, tag categories and leaderboards. Each holder is made through
 * its ViewHolderCreator from a freshly inflated binding. The holders that contain a nested list
 * take a shared RecycledViewPool and set up a BookItemAdapter through the grid helper, so book
 * cells can be reused across sections. The tag and rank holders keep the picked tab in the
 * BookLibraryItemModel's selectedIndex, so a recycled holder shows the same tab on rebind. They
 * show that child's section books, and on a real pick they hand the section and the outer adapter
 * position to a listener.
 */
package com.brirarix.reader.ui.booklibrary.adapter

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booklibrary.BookClickCallback
import app.booklibrary.BookClickListener
import app.booklibrary.BookLibraryClickListener
import app.booklibrary.RankItemCallback
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.BookstoreDoubleColumnBinding
import com.brirarix.reader.databinding.BookstoreGussBannerItemBinding
import com.brirarix.reader.databinding.BookstoreHighItemBinding
import com.brirarix.reader.databinding.BookstoreRankListItemBinding
import com.brirarix.reader.databinding.BookstoreSingleColumnBinding
import com.brirarix.reader.databinding.BookstoreTagCategoryBinding
import com.brirarix.reader.databinding.ItemBookstoreBookBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import com.brirarix.reader.model.booklibrary.BookLibrarySectionModel
import com.brirarix.reader.ui.booklibrary.ItemClickListener
import com.brirarix.reader.ui.home.HomeViewModel
import dimension.dp
import image.CoverImageLoader

/**
 * Inflating from the parent's context gives every row the parent's theme.
 */
private fun inflater(parent: ViewGroup) = LayoutInflater.from(parent.context)

/** Books of a section as cells (cover, name, author); [ranked] numbers them. A tap opens the book. */
class BookItemAdapter(private val ranked: Boolean = false) : RecyclerView.Adapter<BookItemAdapter.Holder>() {
    class Holder(val binding: ItemBookstoreBookBinding) : RecyclerView.ViewHolder(binding.root)

    // Read only at bind time and not followed by a notify, so rows bound earlier keep the old
    // callback until they are rebound.
    var clickCallback: BookClickCallback? = null
    private var items: List<BookLibraryChildModel> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<BookLibraryChildModel>?) {
        // A null list shows no rows. Every call redraws the whole list, since no diff is made.
        items = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemBookstoreBookBinding.inflate(inflater(parent), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val book = items[position]
        holder.binding.rankView.isVisible = ranked
        // The rank is the 1-based position: the first book shows 1 and the tenth shows 10. It is
        // set even when the rank view is hidden.
        holder.binding.rankView.text = (position + 1).toString()
        CoverImageLoader.loadCover(book.id, book.coverUrl, holder.binding.coverView)
        holder.binding.titleView.text = book.bookName
        holder.binding.descView.text = book.author
        // A new listener is built on each bind, so a recycled cell opens the book bound last, not
        // the one it first showed.
        holder.itemView.setOnClickListener(BookClickListener(0, book, clickCallback))
    }
}

/** A section as a column of book rows, or (the "checked" list) one book. */
class BookStoreSingleColumnViewHolder(val binding: BookstoreSingleColumnBinding) : RecyclerView.ViewHolder(binding.root) {
    object ViewHolderCreator {
        fun of(parent: ViewGroup) = create(parent)
    }

    fun bind(section: BookLibrarySectionModel?, clickCallback: BookClickCallback) {
        // The title is hidden for a null section or an empty title. A null section also shows no
        // books.
        binding.titleView.isVisible = !section?.title.isNullOrEmpty()
        binding.titleView.text = section?.title
        showBooks(section?.books.orEmpty()) { book -> BookLibraryClickListener(1, clickCallback, book) }
    }

    fun bind(book: BookLibraryChildModel?, listener: ItemClickListener) {
        binding.titleView.isVisible = false
        // A null book gives an empty list, so no row is added.
        showBooks(listOfNotNull(book)) { b -> android.view.View.OnClickListener { listener.onItemClick(b) } }
    }

    private fun showBooks(books: List<BookLibraryChildModel>, click: (BookLibraryChildModel) -> android.view.View.OnClickListener) {
        // Rows are rebuilt from scratch on each bind. Without this, a recycled holder would keep
        // the previous section's rows under the new ones.
        binding.booksLayout.removeAllViews()
        for (book in books) {
            val row = ItemBookstoreBookBinding.inflate(inflater(binding.booksLayout), binding.booksLayout, false)
            row.rankView.isVisible = false
            CoverImageLoader.loadCover(book.id, book.coverUrl, row.coverView)
            row.titleView.text = book.bookName
            // The intro is preferred, and the author shows only when the intro is null. An empty
            // intro still wins over the author.
            row.descView.text = book.intro ?: book.author
            row.root.setOnClickListener(click(book))
            binding.booksLayout.addView(row.root)
        }
    }

    companion object {
        fun create(parent: ViewGroup) =
            BookStoreSingleColumnViewHolder(BookstoreSingleColumnBinding.inflate(inflater(parent), parent, false))
    }
}

private fun RecyclerView.grid(pool: RecyclerView.RecycledViewPool?, spans: Int, adapter: RecyclerView.Adapter<*>) {
    // More than one span gives a grid, so 2 gives two columns. Otherwise the result is a plain
    // vertical list rather than a one-column grid.
    layoutManager = if (spans > 1) GridLayoutManager(context, spans) else LinearLayoutManager(context)
    // Nested scrolling is off, so the inner list moves with the outer list instead of scrolling on
    // its own.
    isNestedScrollingEnabled = false
    // A null pool leaves the list its own pool.
    pool?.let { setRecycledViewPool(it) }
    this.adapter = adapter
}

/** A section as a two-column grid. */
class BookStoreDoubleColumnViewHolder(val binding: BookstoreDoubleColumnBinding, pool: RecyclerView.RecycledViewPool?) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Read at once in init, so the grid is set up as the holder is made. The lazy wrapper only
     * holds the adapter for callers.
     */
    val doubleColumnItemAdapter = lazy { BookItemAdapter().also { binding.recyclerView.grid(pool, 2, it) } }

    init {
        doubleColumnItemAdapter.value
    }

    object ViewHolderCreator {
        fun of(parent: ViewGroup, pool: RecyclerView.RecycledViewPool?) =
            BookStoreDoubleColumnViewHolder(BookstoreDoubleColumnBinding.inflate(inflater(parent), parent, false), pool)
    }
}

/** A title row ("guess what you like"). */
class BookStoreGussBannerViewHolder(val binding: BookstoreGussBannerItemBinding) : RecyclerView.ViewHolder(binding.root) {
    object ViewHolderCreator {
        fun of(parent: ViewGroup) =
            BookStoreGussBannerViewHolder(BookstoreGussBannerItemBinding.inflate(inflater(parent), parent, false))
    }
}

/** A highlight card of the section's first book over a grid of the others. */
class BookStoreHighViewHolder(val binding: BookstoreHighItemBinding, pool: RecyclerView.RecycledViewPool?) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Same setup as the two-column holder: the grid below the highlight card is built in init.
     */
    val doubleColumnItemAdapter = lazy { BookItemAdapter().also { binding.recyclerView.grid(pool, 2, it) } }

    init {
        doubleColumnItemAdapter.value
    }

    object ViewHolderCreator {
        fun of(parent: ViewGroup, pool: RecyclerView.RecycledViewPool?) =
            BookStoreHighViewHolder(BookstoreHighItemBinding.inflate(inflater(parent), parent, false), pool)
    }
}

/** Text tabs in a row; the [selected] one is marked, a tap gives its index to [onTabClick]. */
class TagTabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onTabClick: ((Int) -> Unit)? = null
    private var titles: List<String?> = emptyList()
    private var selected = 0

    @SuppressLint("NotifyDataSetChanged")
    fun submit(titles: List<String?>, selected: Int) {
        this.titles = titles
        this.selected = selected
        notifyDataSetChanged()
    }

    override fun getItemCount() = titles.size

    /**
     * Each tab is a bare centered TextView. Its text color comes from a color state list that
     * follows isSelected.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply {
        gravity = Gravity.CENTER
        setPadding(12.dp, 6.dp, 12.dp, 6.dp)
        setTextColor(ContextCompat.getColorStateList(parent.context, R.color.bookstore_tab_text))
    }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = titles[position]
        // At most one tab is marked. A selected index past the end marks none.
        holder.itemView.isSelected = position == selected
        // The listener captures the position at bind time. Because submit redraws every row, that
        // position matches the titles shown.
        holder.itemView.setOnClickListener { onTabClick?.invoke(position) }
    }
}

/**
 * Tags of categories with the picked tag's books; a pick loads that tag's books through
 * [tagSectionListener]. "更多分类" goes to the category tab.
 */
class BookStoreTagCategoryViewHolder(
    val binding: BookstoreTagCategoryBinding,
    pool: RecyclerView.RecycledViewPool?,
    private val tagSectionListener: ((BookLibrarySectionModel, Int) -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {
    val tagCategoryTabAdapter = lazy {
        TagTabAdapter().also {
            binding.tabRecyclerView.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
            binding.tabRecyclerView.adapter = it
        }
    }
    val tagCategoryItemAdapter = lazy { BookItemAdapter().also { binding.recyclerView.grid(pool, 2, it) } }

    /**
     * A null index is a plain bind, and any other index is a tab pick. A pick is stored in the
     * model first, so it survives a rebind. For example, a pick of 2 sets selectedIndex to 2 and
     * shows children[2]'s books. If that child has a section, the listener is then called with it
     * and position.
     */
    fun selectTab(item: BookLibraryItemModel, position: Int, children: List<BookLibraryItemModel>, titles: List<String?>, index: Int?) {
        if (index != null) item.selectedIndex = index
        val selected = item.selectedIndex
        tagCategoryTabAdapter.value.submit(titles, selected)
        // An index past the children, or a child without a section, shows no books.
        val section = children.getOrNull(selected)?.section
        tagCategoryItemAdapter.value.setItems(section?.books)
        if (index != null && section != null) tagSectionListener?.invoke(section, position)
    }

    fun onMoreClick() {
        // Does nothing when the context is not a FragmentActivity. Otherwise it uses the
        // activity-scoped HomeViewModel, the same instance the home screen holds.
        val activity = binding.root.context as? FragmentActivity ?: return
        ViewModelProvider(activity)[HomeViewModel::class.java].selectCategory()
    }

    object ViewHolderCreator {
        fun of(parent: ViewGroup, pool: RecyclerView.RecycledViewPool?, tagSectionListener: ((BookLibrarySectionModel, Int) -> Unit)?) =
            BookStoreTagCategoryViewHolder(BookstoreTagCategoryBinding.inflate(inflater(parent), parent, false), pool, tagSectionListener)
    }
}

/**
 * Leaderboards as tabs over the picked board's numbered books; a pick reloads that board through
 * [rankSectionListener].
 */
class BookStoreBookRankListViewHolder(
    val binding: BookstoreRankListItemBinding,
    pool: RecyclerView.RecycledViewPool?,
    private val rankSectionListener: ((BookLibrarySectionModel, Int) -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Built eagerly as a numbered single-column list, unlike the lazy adapters of the other
     * holders.
     */
    val listRankAdapter = BookItemAdapter(ranked = true).also { binding.recyclerView.grid(pool, 1, it) }

    /** True for the bind that follows a tab pick: it reloads the picked board. */
    var bindState = false

    /**
     * A null index re-shows the stored tab without a reload. A pick sets bindState and passes this
     * holder, the children and the key to RankItemCallback with the picked index.
     */
    fun selectTab(item: BookLibraryItemModel, position: Int, children: List<BookLibraryItemModel>, key: String, clickCallback: BookClickCallback, index: Int?) {
        if (index == null) {
            bind(item, position, children, key, clickCallback, false)
        } else {
            bindState = true
            RankItemCallback(item, this, position, children, key, clickCallback).onItemClick(index)
        }
    }

    fun bind(model: BookLibraryItemModel, position: Int, models: List<BookLibraryItemModel>, key: String, clickCallback: BookClickCallback, reload: Boolean) {
        // Cleared first, so bindState stays true only from a pick until the next bind.
        bindState = false
        // Moves the tab strip to the stored tab before the list below it changes.
        binding.tabLayout.onPageSelected(model.selectedIndex)
        listRankAdapter.clickCallback = clickCallback
        val section = models.getOrNull(model.selectedIndex)?.section
        listRankAdapter.setItems(section?.books)
        // The more button shows only when the section has a moreUrl. Without one, its click
        // listener is set to null.
        binding.moreView.isVisible = section?.moreUrl != null
        binding.moreView.setOnClickListener(section?.moreUrl?.let { BookLibraryClickListener(0, clickCallback, it) })
        // reload is false on a plain bind, so the listener runs only for a pick that resolves to a
        // section.
        if (reload && section != null) rankSectionListener?.invoke(section, position)
    }

    object ViewHolderCreator {
        fun of(parent: ViewGroup, pool: RecyclerView.RecycledViewPool?, rankSectionListener: ((BookLibrarySectionModel, Int) -> Unit)?) =
            BookStoreBookRankListViewHolder(BookstoreRankListItemBinding.inflate(inflater(parent), parent, false), pool, rankSectionListener)
    }
}
