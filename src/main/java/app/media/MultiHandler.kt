package app.media

import actions.PendingAction
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.zxing.common.BitMatrix as BitGrid
import com.google.zxing.common.DecoderResult as DecodeOutput
import com.google.zxing.common.BitSource as BitReader
import blocks.BlockGroup
import blocks.CodewordBlock
import bridge.BridgeCallback
import callinfo.CallRecordInfo
import collection.CompactMap
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callhistory.history.view.AiEffectLayout
import components.ComponentCallback
import composition.CompositionFactory
import composition.CompositionResult
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder as ErrorCorrector
import com.google.zxing.ChecksumException as ChecksumError
import com.google.zxing.FormatException as FormatError
import delegate.PanelState
import delegate.WindowDelegate
import app.dialer.belvero.BelveRoAdapter
import app.dialer.belvero.BelveRoFragment
import app.dialer.ItemSelectionDialog
import app.dialer.NumberItem
import app.dialer.NumberSelectionDialog
import encoding.ModeOrdinals
import engine.EngineTask
import engine.JobListener
import executors.TaskExecutor
import fetch.FetchSource
import fragments.FragmentCoordinator
import fragments.PendingLaunch
import com.google.zxing.common.reedsolomon.ReedSolomonException as CorrectionException
import com.google.zxing.common.reedsolomon.GenericGF
import gridreader.ModuleReader
import header.HeaderData
import header.StringArrayVisitor
import history.CallDetailFragment
import itemclick.ItemClickListener
import keys.PooledKey
import literals.ClassLiteral
import app.drawable.badge.LoadCallback
import loading.LoadPresenter
import app.text.DebugLog
import app.menu.MenuCallback
import menubuilder.MenuModel
import menubuilder.SubMenuModel
import metadata.ArgumentVisitor
import metadata.ArrayArgumentVisitor
import names.ClassReference
import names.SymbolName
import navigation.NavigationPresenter
import numbers.NumberRow
import options.OptionsItemListener
import platform.InCallPackage
import pooling.PoolFactory
import pool.ObjectPool
import release.Releasable
import result.ResultCallback
import result.ResultPayload
import app.settings.Defaults
import rxfunction.Mapper
import observer.CallbackObserver
import rxoperator.SourceOperator
import app.dispatch.Schedulers as SchedulerProvider
import scopes.LazyScope
import state.StateFactory
import stateholder.HolderCallback
import stateholder.IntHolder
import support.ArgumentHolder
import support.TaggedFunction
import symbol.SymbolText
import symbology.SymbolVersion
import tasks.TaskContinuation
import tasks.TaskResult
import toolbar.ToolbarItemListener
import util.HexChars
import viewcontract.ViewContract
import viewupdate.ConsumerBridge
import viewupdate.ViewUpdater
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

/** Shared handler whose behaviour is selected by [kind]; [target] holds the object it works on. */
class MultiHandler : TaskContinuation<Any?, Any>, OptionsItemListener, ToolbarItemListener, MenuCallback,
    ItemClickListener, BridgeCallback, Releasable, ArgumentVisitor, ResultCallback<Any?>, HolderCallback,
    Mapper<Any?, Any?>, PoolFactory<Any>, ComponentCallback {
    val kind: Int
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(store: CacheStore) : this(3, Collections.unmodifiableMap(HashMap(store.entries as HashMap<Any?, Any?>)))
    constructor(cache: CacheStore, source: FetchSource) : this(0, cache)
    constructor(c: Boolean) : this(11, AtomicBoolean(c))
    constructor(initial: Int) : this(18, StateFactory.create(IntHolder(initial)))

    constructor(kind: Int, ignored: Byte) {
        this.kind = kind
        when (kind) {
            12 -> {}
            16 -> target = ErrorCorrector(GenericGF.DATA_MATRIX_FIELD_256)
            21 -> target = null
            26 -> target = HashMap<Any, Any>()
            27 -> target = CompactMap(4)
            else -> {
                // only loads the shared hex table
                val hexDigits = HexChars.digits
                target = ArrayDeque<Any>(0)
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        val searchFragment = target as BelveRoFragment
        return searchFragment.dialerSearchSelect(item)
    }

    override fun onMenuItemSelected(i: Int, toolbar: Toolbar): Boolean {
        (target as PendingAction?)!!
        return true
    }

    override fun onItemClick(view: View, position: Int) {
        val venusAdapter = target as BelveRoAdapter
        val realPosition = position - venusAdapter.headerItems.size
        venusAdapter.clickListener.onItemClick(view, realPosition)
    }

    override fun onItemLongClick(v: View, position: Int): Boolean {
        val venusAdapter = target as BelveRoAdapter
        val realPosition = position - venusAdapter.headerItems.size
        return venusAdapter.clickListener.onItemLongClick(v, realPosition)
    }

    companion object {
        @JvmStatic
        fun subscribeView(scheduler: SchedulerProvider, presenter: LoadPresenter, view: ViewContract) {
            val source = presenter.source()
            val callback = LoadCallback(presenter, 1)
            val mapper = TaggedFunction(20, callback)
            val pipeline = SourceOperator(0, source, mapper)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
            val updater = ViewUpdater(view, presenter)
            val bridge = ConsumerBridge(1, updater)
            pipeline.subscribe(CallbackObserver(bridge, Defaults.errorHandler, Defaults.emptyAction))
        }
    }

    override fun disconnect(it: TaskResult): Any {
        val client = target as com.google.android.gms.internal.kids.d_2
        if (client.m) {
            val manager = client.j
            val request = com.google.android.gms.common.api.internal.m_2(client.f)
            val handler = manager.w_2
            handler.sendMessage(handler.obtainMessage(14, request))
            val task = request.b.a
            return task
        }
        val result = TaskResult()
        result.setResult(true)
        return result
    }

    override fun onArgument(name: SymbolName, obj: Any?) {
        val header = target as HeaderData
        val key = name.text()
        if ("version" == key) {
            if (obj is IntArray) {
                header.version = obj
                return
            }
        } else if ("multifileClassName" == key) {
            header.multifileClassName = obj as? String
        }
    }

    override fun onOpenPanel(menu: MenuModel?): Boolean {
        return when (kind) {
            9 -> {
                var handled = false
                if (menu != null) {
                    val callback = (target as NavigationPresenter).callback
                    if (callback != null && callback.onOpenPanel(menu)) {
                        handled = true
                    }
                }
                handled
            }
            else -> {
                val linkedItem = target as WindowDelegate
                if (menu === menu!!.rootMenu() && linkedItem.hasActionBar) {
                    val cb = linkedItem.window.callback
                    if (cb != null && !linkedItem.destroyed) {
                        cb.onMenuOpened(108, menu)
                    }
                }
                true
            }
        }
    }

    @Synchronized
    fun recycle(instance: PooledKey) {
        instance.primary = null
        instance.secondary = null
        (target as ArrayDeque<PooledKey>).offer(instance)
    }

    override fun visitFieldAnnotation(classId: ClassReference?, name: SymbolName?): ArgumentVisitor? {
        return null
    }

    override fun onValueVisited(name: SymbolName?, value: ClassLiteral?) {}

    override fun onDetach() {
        target = null
    }

    override fun visitEnumEntry(name: SymbolName?, enumClassId: ClassReference?, entryName: SymbolName?) {}

    override fun visitEnd() {}

    override fun onCloseMenu(menu: MenuModel?, allMenusAreClosing: Boolean) {
        when (kind) {
            9 -> {
                if (menu is SubMenuModel) {
                    menu.parentMenu.rootMenu().close(false)
                }
                val callback = (target as NavigationPresenter).callback
                callback?.onCloseMenu(menu, allMenusAreClosing)
            }
            else -> {
                val linkedItem = target as WindowDelegate
                val rootMenu = menu!!.rootMenu()
                val isSubMenu = rootMenu !== menu
                // a closed sub menu is looked up through its root menu
                var closedMenu: MenuModel = menu
                if (isSubMenu) {
                    closedMenu = rootMenu
                }
                val items = linkedItem.panels
                var i = 0
                val n = items?.size ?: 0
                var panel: PanelState? = null

                while (i < n) {
                    panel = items!![i]
                    if (panel != null && panel.menu === closedMenu) {
                        break
                    }
                    i++
                    panel = null
                }

                if (panel != null) {
                    if (isSubMenu) {
                        linkedItem.notifyPanelClosed(panel.featureId, panel, rootMenu)
                        linkedItem.closePanel(panel, true)
                    } else {
                        linkedItem.closePanel(panel, allMenusAreClosing)
                    }
                }
            }
        }
    }

    @Throws(ChecksumError::class, FormatError::class)
    fun decodeBitMatrix(matrix: BitGrid): DecodeOutput {
        val reader = ModuleReader(matrix)
        val version = reader.version as SymbolVersion
        val readMap = reader.readMap as BitGrid
        val totalCodewords = version.totalCodewords
        val codewords = ByteArray(totalCodewords)
        val mapping = reader.mapping as BitGrid
        val numRows = mapping.height
        val numColumns = mapping.width

        fun module(row: Int, column: Int): Boolean = reader.readModule(row, column, numRows, numColumns)

        // packs eight module bits into one codeword, first bit most significant
        fun packBits(vararg modules: Boolean): Int {
            var value = 0
            for (bit in modules) {
                value = value shl 1
                if (bit) {
                    value = value or 1
                }
            }
            return value
        }

        var column = 0
        var corner1Read = false
        var resultOffset = 0
        var corner2Read = false
        var corner3Read = false
        var corner4Read = false
        var row = 4
        do {
            if (row == numRows && column == 0 && !corner1Read) {
                codewords[resultOffset++] = packBits(
                    module(numRows - 1, 0), module(numRows - 1, 1), module(numRows - 1, 2),
                    module(0, numColumns - 2), module(0, numColumns - 1), module(1, numColumns - 1),
                    module(2, numColumns - 1), module(3, numColumns - 1)
                ).toByte()
                row -= 2
                column += 2
                corner1Read = true
            } else if (row == numRows - 2 && column == 0 && (numColumns and 3) != 0 && !corner2Read) {
                codewords[resultOffset++] = packBits(
                    module(numRows - 3, 0), module(numRows - 2, 0), module(numRows - 1, 0),
                    module(0, numColumns - 4), module(0, numColumns - 3), module(0, numColumns - 2),
                    module(0, numColumns - 1), module(1, numColumns - 1)
                ).toByte()
                row -= 2
                column += 2
                corner2Read = true
            } else if (row == numRows + 4 && column == 2 && (numColumns and 7) == 0 && !corner3Read) {
                codewords[resultOffset++] = packBits(
                    module(numRows - 1, 0), module(numRows - 1, numColumns - 1), module(0, numColumns - 3),
                    module(0, numColumns - 2), module(0, numColumns - 1), module(1, numColumns - 3),
                    module(1, numColumns - 2), module(1, numColumns - 1)
                ).toByte()
                row -= 2
                column += 2
                corner3Read = true
            } else if (row == numRows - 2 && column == 0 && (numColumns and 7) == 4 && !corner4Read) {
                codewords[resultOffset++] = packBits(
                    module(numRows - 3, 0), module(numRows - 2, 0), module(numRows - 1, 0),
                    module(0, numColumns - 2), module(0, numColumns - 1), module(1, numColumns - 1),
                    module(2, numColumns - 1), module(3, numColumns - 1)
                ).toByte()
                row -= 2
                column += 2
                corner4Read = true
            } else {
                // sweep up and to the right
                while (true) {
                    if (row < numRows && column >= 0 && !readMap.get(column, row)) {
                        codewords[resultOffset] = reader.readUtah(row, column, numRows, numColumns).toByte()
                        resultOffset++
                    }
                    val nextRow = row - 2
                    val nextColumn = column + 2
                    if (nextRow < 0 || nextColumn >= numColumns) {
                        break
                    }
                    row = nextRow
                    column = nextColumn
                }
                row--
                column += 5
                // sweep down and to the left
                while (true) {
                    if (row >= 0 && column < numColumns && !readMap.get(column, row)) {
                        codewords[resultOffset] = reader.readUtah(row, column, numRows, numColumns).toByte()
                        resultOffset++
                    }
                    val nextRow = row + 2
                    val nextColumn = column - 2
                    if (nextRow >= numRows || nextColumn < 0) {
                        break
                    }
                    row = nextRow
                    column = nextColumn
                }
                row += 5
                column--
            }
        } while (row < numRows || column < numColumns)
        if (resultOffset != version.totalCodewords) {
            throw FormatError.getFormatInstance()
        }

        // split the interleaved codewords into their blocks
        val layout = version.ecBlocks
        val groups = layout.groups as Array<BlockGroup>
        val ecCodewordsPerBlock = layout.ecCodewords
        var totalBlocks = 0
        for (group in groups) {
            totalBlocks += group.count
        }
        val blocks = arrayOfNulls<CodewordBlock>(totalBlocks)
        var blockCount = 0
        for (group in groups) {
            var index = 0
            while (index < group.count) {
                val dataCount = group.dataCodewords
                val blockCodewords = ByteArray(ecCodewordsPerBlock + dataCount)
                blocks[blockCount] = CodewordBlock(dataCount, blockCodewords)
                index++
                blockCount++
            }
        }
        var longerBlockLength = blocks[0]!!.codewords.size - ecCodewordsPerBlock
        val shorterBlockLength = longerBlockLength - 1
        var rawOffset = 0
        for (i in 0 until shorterBlockLength) {
            var j = 0
            while (j < blockCount) {
                blocks[j]!!.codewords[i] = codewords[rawOffset]
                j++
                rawOffset++
            }
        }
        // symbol version 24 has only eight longer blocks
        val specialVersion = version.number == 24
        val numLongerBlocks = if (specialVersion) 8 else blockCount
        var longerIndex = 0
        while (longerIndex < numLongerBlocks) {
            blocks[longerIndex]!!.codewords[shorterBlockLength] = codewords[rawOffset]
            longerIndex++
            rawOffset++
        }
        val maxLength = blocks[0]!!.codewords.size
        while (longerBlockLength < maxLength) {
            var j = 0
            while (j < blockCount) {
                val blockIndex = if (specialVersion) (j + 8) % blockCount else j
                val codewordIndex = if (specialVersion && blockIndex > 7) longerBlockLength - 1 else longerBlockLength
                blocks[blockIndex]!!.codewords[codewordIndex] = codewords[rawOffset]
                j++
                rawOffset++
            }
            longerBlockLength++
        }
        if (rawOffset != totalCodewords) {
            throw IllegalArgumentException()
        }

        // correct each block and collect the data codewords
        var resultLength = 0
        for (j in 0 until totalBlocks) {
            resultLength += blocks[j]!!.dataCount
        }
        val resultBytes = ByteArray(resultLength)
        for (j in 0 until totalBlocks) {
            val block = blocks[j]!!
            val blockCodewords = block.codewords
            val dataCount = block.dataCount
            val length = blockCodewords.size
            val codewordInts = IntArray(length)
            for (i in 0 until length) {
                codewordInts[i] = blockCodewords[i].toInt() and 0xff
            }
            try {
                (target as ErrorCorrector).decode(codewordInts, blockCodewords.size - dataCount)
            } catch (e: CorrectionException) {
                throw ChecksumError.getChecksumInstance()
            }
            for (i in 0 until dataCount) {
                blockCodewords[i] = codewordInts[i].toByte()
            }
            for (i in 0 until dataCount) {
                resultBytes[i * totalBlocks + j] = blockCodewords[i]
            }
        }

        // decode the bit stream; modes: 1 pad, 2 ASCII, 3 C40, 4 text, 5 ANSI X12, 6 EDIFACT, 7 base 256
        val bitSource = BitReader(resultBytes)
        val result = StringBuilder(100)
        val resultTrailer = StringBuilder(0)
        val byteSegments = ArrayList<ByteArray>(1)
        var mode = 2
        do {
            if (mode == 2) {
                var nextMode = 6
                var upperShift = false
                ascii@ while (true) {
                    var oneByte = bitSource.readBits(8)
                    if (oneByte == 0) {
                        throw FormatError.getFormatInstance()
                    }
                    if (oneByte <= 128) {
                        if (upperShift) {
                            oneByte += 128
                        }
                        oneByte--
                        result.append(oneByte.toChar())
                        nextMode = 2
                        break
                    }
                    if (oneByte == 129) {
                        nextMode = 1
                        break
                    }
                    if (oneByte <= 229) {
                        val value = oneByte - 130
                        if (value < 10) {
                            result.append('0')
                        }
                        result.append(value)
                    } else {
                        when (oneByte) {
                            230 -> {
                                nextMode = 3
                                break@ascii
                            }
                            231 -> {
                                nextMode = 7
                                break@ascii
                            }
                            232 -> result.append('\u001d')
                            233, 234, 241 -> {}
                            235 -> upperShift = true
                            236 -> {
                                result.append("")
                                resultTrailer.insert(0, "")
                            }
                            237 -> {
                                result.append("")
                                resultTrailer.insert(0, "")
                            }
                            238 -> {
                                nextMode = 5
                                break@ascii
                            }
                            239 -> {
                                nextMode = 4
                                break@ascii
                            }
                            240 -> break@ascii
                            else -> if (oneByte != 254 || bitSource.available() != 0) {
                                throw FormatError.getFormatInstance()
                            }
                        }
                    }
                    if (bitSource.available() <= 0) {
                        nextMode = 2
                        break
                    }
                }
                mode = nextMode
            } else {
                val ordinal = ModeOrdinals.ordinalOf(mode)
                if (ordinal == 2) {
                    // C40
                    val cValues = IntArray(3)
                    var upperShift = false
                    var shift = 0
                    do {
                        if (bitSource.available() == 8) {
                            break
                        }
                        val firstByte = bitSource.readBits(8)
                        if (firstByte == 254) {
                            break
                        }
                        SymbolText.parseTwoBytes(firstByte, bitSource.readBits(8), cValues)
                        for (i in 0 until 3) {
                            val cValue = cValues[i]
                            if (shift != 0) {
                                if (shift != 1) {
                                    if (shift == 2) {
                                        if (cValue < 27) {
                                            val c40char = SymbolText.c40Shift2Chars[cValue].code
                                            if (upperShift) {
                                                result.append((c40char + 128).toChar())
                                                upperShift = false
                                            } else {
                                                result.append(c40char.toChar())
                                            }
                                        } else if (cValue != 27) {
                                            if (cValue != 30) {
                                                throw FormatError.getFormatInstance()
                                            }
                                            upperShift = true
                                        } else {
                                            result.append('\u001d')
                                        }
                                    } else {
                                        if (shift != 3) {
                                            throw FormatError.getFormatInstance()
                                        }
                                        if (!upperShift) {
                                            result.append((cValue + 96).toChar())
                                        } else {
                                            result.append((cValue + 224).toChar())
                                            upperShift = false
                                        }
                                    }
                                } else if (!upperShift) {
                                    result.append(cValue.toChar())
                                } else {
                                    result.append((cValue + 128).toChar())
                                    upperShift = false
                                }
                                shift = 0
                            } else if (cValue < 3) {
                                shift = cValue + 1
                            } else {
                                if (cValue >= 40) {
                                    throw FormatError.getFormatInstance()
                                }
                                val c40char = SymbolText.c40BasicChars[cValue].code
                                if (upperShift) {
                                    result.append((c40char + 128).toChar())
                                    upperShift = false
                                } else {
                                    result.append(c40char.toChar())
                                }
                            }
                        }
                    } while (bitSource.available() > 0)
                } else if (ordinal == 3) {
                    // text
                    val cValues = IntArray(3)
                    var upperShift = false
                    var shift = 0
                    do {
                        if (bitSource.available() == 8) {
                            break
                        }
                        val firstByte = bitSource.readBits(8)
                        if (firstByte == 254) {
                            break
                        }
                        SymbolText.parseTwoBytes(firstByte, bitSource.readBits(8), cValues)
                        for (i in 0 until 3) {
                            val cValue = cValues[i]
                            if (shift != 0) {
                                if (shift != 1) {
                                    if (shift != 2) {
                                        if (shift != 3) {
                                            throw FormatError.getFormatInstance()
                                        }
                                        if (cValue >= 32) {
                                            throw FormatError.getFormatInstance()
                                        }
                                        val textChar = SymbolText.textShift3Chars[cValue].code
                                        if (!upperShift) {
                                            result.append(textChar.toChar())
                                        } else {
                                            result.append((textChar + 128).toChar())
                                            upperShift = false
                                        }
                                    } else if (cValue >= 27) {
                                        if (cValue != 27) {
                                            if (cValue != 30) {
                                                throw FormatError.getFormatInstance()
                                            }
                                            upperShift = true
                                        } else {
                                            result.append('\u001d')
                                        }
                                    } else {
                                        val textChar = SymbolText.textShift2Chars[cValue].code
                                        if (!upperShift) {
                                            result.append(textChar.toChar())
                                        } else {
                                            result.append((textChar + 128).toChar())
                                            upperShift = false
                                        }
                                    }
                                } else if (!upperShift) {
                                    result.append(cValue.toChar())
                                } else {
                                    result.append((cValue + 128).toChar())
                                    upperShift = false
                                }
                                shift = 0
                            } else if (cValue < 3) {
                                shift = cValue + 1
                            } else {
                                if (cValue >= 40) {
                                    throw FormatError.getFormatInstance()
                                }
                                val textChar = SymbolText.textBasicChars[cValue].code
                                if (upperShift) {
                                    result.append((textChar + 128).toChar())
                                    upperShift = false
                                } else {
                                    result.append(textChar.toChar())
                                }
                            }
                        }
                    } while (bitSource.available() > 0)
                } else if (ordinal == 4) {
                    // ANSI X12
                    val cValues = IntArray(3)
                    do {
                        if (bitSource.available() == 8) {
                            break
                        }
                        val firstByte = bitSource.readBits(8)
                        if (firstByte == 254) {
                            break
                        }
                        SymbolText.parseTwoBytes(firstByte, bitSource.readBits(8), cValues)
                        for (i in 0 until 3) {
                            val cValue = cValues[i]
                            when (cValue) {
                                0 -> result.append('\r')
                                1 -> result.append('*')
                                2 -> result.append('>')
                                3 -> result.append(' ')
                                else -> if (cValue < 14) {
                                    result.append((cValue + 44).toChar())
                                } else {
                                    if (cValue >= 40) {
                                        throw FormatError.getFormatInstance()
                                    }
                                    result.append((cValue + 51).toChar())
                                }
                            }
                        }
                    } while (bitSource.available() > 0)
                } else if (ordinal == 5) {
                    // EDIFACT
                    edifact@ while (bitSource.available() > 16) {
                        for (i in 0 until 4) {
                            var edifactValue = bitSource.readBits(6)
                            if (edifactValue == 31) {
                                val bitsLeft = 8 - bitSource.bitOffset
                                if (bitsLeft != 8) {
                                    bitSource.readBits(bitsLeft)
                                }
                                break@edifact
                            }
                            if ((edifactValue and 0x20) == 0) {
                                edifactValue = edifactValue or 0x40
                            }
                            result.append(edifactValue.toChar())
                        }
                        if (bitSource.available() <= 0) {
                            break
                        }
                    }
                } else {
                    if (ordinal != 6) {
                        throw FormatError.getFormatInstance()
                    }
                    // base 256
                    var codewordPosition = bitSource.byteOffset
                    val firstByte = bitSource.readBits(8)
                    var position = codewordPosition + 2
                    var count = SymbolText.unrandomize(firstByte, codewordPosition + 1)
                    if (count == 0) {
                        count = bitSource.available() / 8
                    } else if (count >= 250) {
                        count -= 249
                        val secondByte = bitSource.readBits(8)
                        codewordPosition += 3
                        count = count * 250 + SymbolText.unrandomize(secondByte, position)
                        position = codewordPosition
                    }
                    if (count < 0) {
                        throw FormatError.getFormatInstance()
                    }
                    val bytes = ByteArray(count)
                    var index = 0
                    while (index < count) {
                        if (bitSource.available() < 8) {
                            throw FormatError.getFormatInstance()
                        }
                        bytes[index] = SymbolText.unrandomize(bitSource.readBits(8), position).toByte()
                        index++
                        position++
                    }
                    byteSegments.add(bytes)
                    try {
                        result.append(String(bytes, charset("ISO8859_1")))
                    } catch (e: UnsupportedEncodingException) {
                        throw IllegalStateException("Platform does not support required encoding: " + e)
                    }
                }
                mode = 2
            }
        } while (mode != 1 && bitSource.available() > 0)
        if (resultTrailer.length > 0) {
            result.append(resultTrailer)
        }
        val text = result.toString()
        val segments = if (byteSegments.isEmpty()) null else byteSegments
        return DecodeOutput(resultBytes, text, segments, null)
    }

    override fun apply(o: Any?): Any? {
        val items = o as MutableList<Any?>
        Collections.sort(items, target as Comparator<Any?>)
        return items
    }

    override fun buildSnapshot(): Any {
        val holder = target as ArgumentHolder
        return EngineTask(
            holder.diskExecutor as TaskExecutor,
            holder.sourceExecutor as TaskExecutor,
            holder.unlimitedExecutor as TaskExecutor,
            holder.animationExecutor as TaskExecutor,
            holder.jobListener as JobListener,
            holder.resourceListener as JobListener,
            holder.pool as ObjectPool
        )
    }

    fun showOptionsDialog(parent: View?, title: String, options: List<String>, callback: Consumer<Any?>?) {
        val contactDetailFragment = target as ContactDetailFragment
        val args = Bundle()
        args.putString("title", title)
        args.putStringArrayList("items", ArrayList(options))
        com.google.android.gms.common.api.internal.a_2.q(
            contactDetailFragment, ItemSelectionDialog::class.java, args, parent, callback, null, 96
        )
    }

    fun showCheckListDialog(host: View?, items: ArrayList<NumberRow>, label: String?, postResult: Consumer<Any?>?) {
        val contactDetailFragment = target as ContactDetailFragment
        val bundle = Bundle()
        val numberItems = ArrayList<NumberItem>(items.size)
        for (elem in items) {
            val id = elem.id
            val info = elem.info
            val number = info.number ?: ""
            val text = info.label ?: ""
            val checkedIcon = info.icons.firstOrNull {
                (it as Number).toInt() == R.drawable.contacts_details_basic_check_modified
            }
            numberItems.add(NumberItem(id, number, text, checkedIcon != null))
        }
        bundle.putString("key_title", label)
        bundle.putParcelableArrayList("key_items", numberItems)
        com.google.android.gms.common.api.internal.a_2.q(
            contactDetailFragment, NumberSelectionDialog::class.java, bundle, host, postResult, null, 96
        )
    }

    fun unregisterView(v: View): WeakReference<Any>? {
        val target = target as HashMap<Any, WeakReference<Any>>
        val tag = v.getTag(1029537645) ?: return null
        v.setTag(1029537645, null)
        val weakRef = target[tag]
        target.remove(tag)
        return weakRef
    }

    fun registerView(view: AiEffectLayout): WeakReference<AiEffectLayout> {
        val map = target as HashMap<Any, WeakReference<AiEffectLayout>>
        val key: UUID
        if (view.getTag(1029537645) != null) {
            val tag = view.getTag(1029537645)
            if (tag is UUID) {
                val ref = map[tag]
                if (ref != null) {
                    return ref
                }
                key = tag
            } else {
                Log.e("VUID", "key(=1029537645) of the tag on a view has corrupted by me.")
                key = UUID.randomUUID()
            }
        } else {
            key = UUID.randomUUID()
        }
        view.setTag(1029537645, key)
        val weakRef = WeakReference(view)
        map[key] = weakRef
        return weakRef
    }

    fun openCallDetail(info: CallRecordInfo) {
        val fragment = target as CallDetailFragment
        val number = info.number
        val connectTime = info.connectTime
        if (info.type == 0) {
            val lookupUri = fragment.detailState!!.contactLookupUri
            val callLog = fragment.detailState!!.callLog
            val packageName = InCallPackage.packageName()
            val intent = Intent()
            intent.component = ComponentName(packageName, "com.android.incallui.RTTChatHistoryActivity")
            intent.putExtra("connectTime", connectTime)
            intent.putExtra("number", number)
            intent.putExtra("lookupUri", lookupUri)
            intent.putExtra("tag", callLog.tag)
            fragment.launch(intent)
            return
        }
        val lookupUri = fragment.detailState!!.contactLookupUri
        val callLog = fragment.detailState!!.callLog
        val name = fragment.detailState!!.displayName()
        val contactId = fragment.detailState!!.contactId(false)
        val photoUri = fragment.detailState!!.photoUri
        val intent = Intent()
        intent.component = ComponentName(
            "com.samsung.android.callassistant",
            "com.samsung.android.callassistant.callassistviewer.CallAssistViewerActivity"
        )
        intent.putExtra("callAssistType", 1)
        intent.putExtra("connectTime", connectTime)
        intent.putExtra("number", number)
        intent.putExtra("lookupUri", lookupUri)
        intent.putExtra("rawNumber", callLog.rawNumber)
        intent.putExtra("tag", callLog.tag)
        intent.putExtra("contactId", contactId)
        intent.putExtra("photoUri", photoUri)
        intent.putExtra("name", name)
        fragment.launchForResult(intent, info.requestCode)
    }

    override fun onActivityResult(o: Any?) {
        val payload = o as ResultPayload
        val coordinator = target as FragmentCoordinator
        val launch = coordinator.pendingLaunches.pollFirst() as PendingLaunch?
        if (launch == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val who = launch.who
        val requestCode = launch.requestCode
        val fragment = coordinator.store.findByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
            return
        }
        fragment.deliverActivityResult(requestCode, payload.resultCode, payload.data)
    }

    override fun openAnnotationArguments(name: SymbolName): ArrayArgumentVisitor? {
        val key = name.text()
        if ("data" != key && "filePartClassNames" != key) {
            if ("strings" == key) {
                return StringArrayVisitor(this, 1)
            }
            return null
        }
        return StringArrayVisitor(this, 0)
    }

    @Throws(IOException::class)
    fun parseComposition(context: Context, cacheKey: String, t1: InputStream, t2: String?, t3: String?): CompositionResult {
        val cache = target as CacheStore
        val contentType = t2 ?: "application/json"
        val format: FileFormat
        val result: CompositionResult
        if (!contentType.contains("application/zip") && !contentType.contains("application/x-zip")
            && !contentType.contains("application/x-zip-compressed") && !cacheKey.split("?")[0].endsWith(".lottie")
        ) {
            if (!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip")
                && !cacheKey.split("?")[0].endsWith("")
            ) {
                DebugLog.trace()
                format = FileFormat.JSON
                if (t3 != null) {
                    val file = cache.writeTempCacheFile(cacheKey, t1, format)
                    result = CompositionFactory.fromJsonStream(FileInputStream(file.absolutePath), cacheKey)
                } else {
                    result = CompositionFactory.fromJsonStream(t1, null)
                }
            } else {
                DebugLog.trace()
                format = FileFormat.GZIP
                if (t3 != null) {
                    val file = cache.writeTempCacheFile(cacheKey, t1, format)
                    result = CompositionFactory.fromJsonStream(GZIPInputStream(FileInputStream(file)), cacheKey)
                } else {
                    result = CompositionFactory.fromJsonStream(GZIPInputStream(t1), null)
                }
            }
        } else {
            DebugLog.trace()
            format = FileFormat.ZIP
            if (t3 != null) {
                val file = cache.writeTempCacheFile(cacheKey, t1, format)
                result = CompositionFactory.fromZipStream(context, ZipInputStream(FileInputStream(file)), cacheKey)
            } else {
                result = CompositionFactory.fromZipStream(context, ZipInputStream(t1), null)
            }
        }
        if (t3 != null && result.value != null) {
            // move the finished temp file to its final cache name
            val fileName = CacheStore.cacheFileName(cacheKey, format, true)
            val tempFile = File(cache.parentDir(), fileName)
            val finalPath = tempFile.absolutePath.replace(".temp", "")
            val cacheFile = File(finalPath)
            val renamed = tempFile.renameTo(cacheFile)
            cacheFile.toString()
            DebugLog.trace()
            if (!renamed) {
                DebugLog.warn(
                    "Unable to rename cache file " + tempFile.absolutePath + "" + cacheFile.absolutePath + "."
                )
            }
        }
        return result
    }

    override fun toString(): String {
        return when (kind) {
            13 -> {
                val scope = target as LazyScope
                "$scope: " + (com.google.protobuf.b2_2.v(scope.indexStorage, LazyScope.delegatedProperties[0]) as Map<*, *>).keys
            }
            else -> super.toString()
        }
    }
}
