/*
 * Models the rows of a category list as a sealed type with two kinds, header rows and item rows,
 * both carrying a header flag and an itemId in the base class. A Header's itemId is its own id,
 * while an Item's itemId is its parentId, so an item and a header share an itemId whenever the
 * item's parentId equals the header's id. Both subclasses write out equals, hashCode and toString
 * by hand rather than being data classes.
 */
package bookcategory.model

import com.brirarix.reader.model.bookcategory.BookCategoryItemTagModel

/**
 * 分类页面 条目模型
 */
sealed class BookCategoryRow(
    val header: Boolean,
    val itemId: Int
) {
    /**
     * Row for one entry; url holds a tag model rather than a string, and it takes part in equality
     * through that model's own equals.
     */
    class Item(
        val id: Int,
        val parentId: Int,
        val style: String,
        val name: String,
        val pic: String,
        val color: String,
        val url: BookCategoryItemTagModel,
    ) : BookCategoryRow(header = false, itemId = parentId) {
        val isHeader = false
        /**
         * Two Items are equal only when every constructor value matches. isHeader is false on
         * every Item, so that check never separates two Items.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (id != other.id) return false
            if (parentId != other.parentId) return false
            if (isHeader != other.isHeader) return false
            if (style != other.style) return false
            if (name != other.name) return false
            if (pic != other.pic) return false
            if (color != other.color) return false
            if (url != other.url) return false

            return true
        }

        /**
         * Folds the same values as equals with the usual multiply-by-31 scheme, so Items that
         * compare equal also hash equally.
         */
        override fun hashCode(): Int {
            var result = id
            result = 31 * result + parentId
            result = 31 * result + isHeader.hashCode()
            result = 31 * result + style.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + pic.hashCode()
            result = 31 * result + color.hashCode()
            result = 31 * result + url.hashCode()
            return result
        }

        override fun toString(): String {
            return "BookCategoryItem(id=$id, parentId=$parentId, header=$isHeader, style=$style, name=$name, pic=$pic, color=$color, url=$url)"
        }
    }

    /**
     * Row that starts a group; it passes its own id up as itemId.
     */
    class Header(
        val id: Int,
        val style: String,
        val name: String,
    ) : BookCategoryRow(header = true, itemId = id) {
        val isHeader = true
        /**
         * Mutable, and it takes part in equals and hashCode, so changing it changes both results;
         * a Header should not be changed while it is held as a key in a hash-based collection.
         */
        var selectIndex: Int = 0
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Header) return false

            if (id != other.id) return false
            if (isHeader != other.isHeader) return false
            if (style != other.style) return false
            if (name != other.name) return false
            return selectIndex == other.selectIndex
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + isHeader.hashCode()
            result = 31 * result + style.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + selectIndex.hashCode()
            return result
        }

        override fun toString(): String {
            return "BookCategoryItemHeader(id=$id, header=$isHeader, style=$style, name=$name, selectIndex=$selectIndex)"
        }
    }
}
