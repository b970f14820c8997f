/*
 * Keeps a fixed number of logical lines of text, each with a per-character style string and an
 * alignment, plus a caret and a selection anchor, and turns key, mouse and paste actions into
 * edits on them. A reserved line range splits the lines into at most two editable segments. Caret
 * placement slides out of that range, while the line shifts caused by wrapping, splitting and
 * merging stay inside one segment. Widths come from the injected Measurer, and typed characters
 * and line merges are measured against maxWidth before they are applied. setReservedRange and
 * loadText prepare the state, and toSaved writes it back in the same layout that loadText reads,
 * where style characters line up with text characters and separators.
 */
package com.lormelio.util;

/**
 * 纸面编辑模型：定长逻辑行、热区（只读行）、选区、样式与对齐。
 *
 * <ul>
 *   <li><b>版式</b>——{@link #xOffset 居中/居右}、{@link #columnAt 点击定位}、
 *       {@link #forEachSelectedRange 选区映射}</li>
 *   <li><b>编辑语义</b>——键入/退格/删除/换行/自动折行/词跳转/样式应用/对齐应用</li>
 * </ul>
 *
 * <p>热区 [reservedFrom, reservedTo) 内的行不可放置光标：光标被过滤为最近的可编辑行；
 * 折行、退格与删除只在可编辑段内移动行。
 *
 * <p><b>度量注入</b>：宽度度量由构造传入 {@link Measurer}。逻辑行定长；本模型只管
 * "哪些逻辑行非空、每行写几个格"。
 */
public final class PaperEditor {

    /** 段落对齐值；存档时以 '0' + 值 的字符写出。 */
    public static final int ALIGN_LEFT = 0, ALIGN_CENTER = 1, ALIGN_RIGHT = 2;

    /** 纸宽度量：(文本, 同长字重串) → 像素。 */
    @FunctionalInterface
    public interface Measurer { int width(String text, String style); }

    /** 选区范围迭代回调：(行, 该行内起列, 该行内止列)，止列不含。 */
    @FunctionalInterface
    public interface RangeVisitor { void visit(int line, int fromCol, int toCol); }

    /** 逻辑行数。 */
    private final int lineCount;
    /**
     * Pixel limit used by fits() for every width check, and the width that xOffset centres or
     * right-aligns within.
     */
    private final int maxWidth;

    private final Measurer measurer;

    /**
     * Parallel per-line arrays indexed by logical line; the constructor fills text and style with
     * "" so later code never sees null entries.
     */
    private final String[] text;
    private final String[] style;
    private final int[] align;

    /**
     * Both bounds stay 0 until setReservedRange is called, which means an empty reserved range and
     * every line editable.
     */
    private int reservedFrom, reservedTo;

    /**
     * The selection runs between anchor and caret in either order; when both positions are equal
     * there is no selection.
     */
    private int caretLine, caretCol;
    private int anchorLine, anchorCol;

    /**
     * Style for the next typed character, encoded by typingStyleChar; refreshed from the text by
     * adoptStyleAtCaret and changed directly by toggleFlag and setColor.
     */
    private int typingFlags;
    private int typingColor;

    /** 可键入的非空白字符数上限；< 0 = 无限。 */
    private int inkLimit = -1;
    /** 是否允许使用魔力样式标志（flag 16）；默认关。 */
    private boolean allowMagic;

    /**
     * The caret starts at (0, 0) whatever reserved range is set later, until setReservedRange or
     * loadText moves it.
     */
    public PaperEditor(int lineCount, int maxWidth, Measurer measurer) {
        this.lineCount = lineCount;
        this.maxWidth = maxWidth;
        this.measurer = measurer;
        this.text = new String[lineCount];
        this.style = new String[lineCount];
        this.align = new int[lineCount];
        for (int i = 0; i < lineCount; i++) {
            text[i] = "";
            style[i] = "";
        }
    }

    public int lineCount() { return lineCount; }

    // ---- 状态注入 --------------------------------------------------------

    /**
     * 标记热区 [reservedFrom, reservedTo)；越界/倒置被 clamp。
     * 同时把光标与锚点归位到第一个可编辑行行首。
     */
    public void setReservedRange(int from, int to) {
        // Clamping keeps 0 <= reservedFrom <= reservedTo <= lineCount; with lineCount 10, from 5
        // and to 3 this gives an empty range [5, 5).
        reservedFrom = Math.max(0, Math.min(lineCount, from));
        reservedTo = Math.max(reservedFrom, Math.min(lineCount, to));
        caretLine = firstEditableLineOverall();
        anchorLine = caretLine;
        caretCol = 0;
        anchorCol = 0;
    }

    /** 按 '\n' 拆行载入存档正文、样式与对齐；超出 lineCount 的行丢弃，空文本不做任何事。 */
    public void loadText(String rawText, String rawStyle, String rawAlign) {
        // Null or empty text returns early, leaving the lines and the caret untouched.
        if (rawText == null || rawText.isEmpty()) return;
        int start = 0;
        for (int i = 0; i < lineCount; i++) {
            int end = rawText.indexOf('\n', start);
            if (end < 0) end = rawText.length();
            text[i] = rawText.substring(start, end);
            // start and end are positions in rawText, so the style string is sliced at the same
            // offsets; for "ab\ncd" the lines take [0,2) and [3,5), and the style character at the
            // separator index 2 is skipped.
            style[i] = rawStyle.isEmpty() ? "" : rawStyle.substring(Math.min(start, rawStyle.length()),
                                                                    Math.min(end, rawStyle.length()));
            align[i] = PaperStyle.alignmentAt(rawAlign, i);
            // Stops once the final piece is consumed; lines after the last loaded one keep
            // whatever text they already held.
            if (end >= rawText.length()) break;
            start = end + 1;
        }
        // 把光标放到最后一个非空行末尾
        int lastLine = firstEditableLineOverall(), lastCol = 0;
        // Takes the end of the last non-empty line, even a reserved one, because setCaret below
        // slides it to the nearest editable line.
        for (int i = 0; i < lineCount; i++) {
            if (!text[i].isEmpty()) {
                lastLine = i;
                lastCol = text[i].length();
            }
        }
        setCaret(lastLine, lastCol, false);
    }

    /** [from, to) 中是否有任何非空白墨迹。 */
    public boolean rangeHasText(int from, int to) {
        // Bounds are clamped, so out-of-range arguments just narrow the scan; whitespace-only
        // lines count as empty.
        for (int i = Math.max(0, from); i < Math.min(lineCount, to); i++) {
            if (!text[i].isBlank()) return true;
        }
        return false;
    }

    // ---- 可编辑性 --------------------------------------------------------

    /** 逻辑行是否可编辑（不在热区内）。 */
    private boolean isEditable(int line) {
        return line < reservedFrom || line >= reservedTo;
    }

    private int firstEditableLineOverall() {
        // 热区之上有可编辑行就落第 0 行，否则落到热区之后的第一行
        return reservedFrom > 0 ? 0 : reservedTo;
    }

    private int lastEditableLineOverall() {
        return reservedTo < lineCount ? lineCount - 1 : reservedFrom - 1;
    }

    private int nextEditableUp(int line) {
        int candidate = line - 1;
        if (candidate >= reservedFrom && candidate < reservedTo) candidate = reservedFrom - 1;
        return candidate;
    }

    private int nextEditableDown(int line) {
        int candidate = line + 1;
        if (candidate >= reservedFrom && candidate < reservedTo) candidate = reservedTo;
        return candidate;
    }

    /** 含 {@code line} 的可编辑段的末行——行的上移/下移只在段内进行。 */
    private int segmentEndFor(int line) {
        // There are at most two segments, lines above reservedFrom and lines from reservedTo to
        // the end; the argument is expected to be editable.
        return line < reservedFrom ? reservedFrom - 1 : lineCount - 1;
    }

    /** 同一可编辑段内的上一行；无则 -1。 */
    private int previousInSegment(int line) {
        // Unlike nextEditableUp this never crosses the reserved range, so merges stay within one
        // segment.
        int candidate = line - 1;
        return candidate >= 0 && isEditable(candidate) ? candidate : -1;
    }

    /** 同一可编辑段内的下一行；无则 -1。 */
    private int nextInSegment(int line) {
        int candidate = line + 1;
        return candidate < lineCount && isEditable(candidate) ? candidate : -1;
    }

    // ---- 数据读取 --------------------------------------------------------

    public String text(int line) { return text[line]; }

    /**
     * Readers and editors take this fitted string rather than the raw array entry, then index it
     * by text column.
     */
    public String style(int line) { return PaperStyle.fit(style[line], text[line].length()); }

    public int align(int line) { return align[line]; }

    public int caretLine() { return caretLine; }
    public int caretCol() { return caretCol; }

    public int typingFlags() { return typingFlags; }

    public int typingColor() { return typingColor; }

    /** 设可键入的非空白字符上限；< 0 为无限。 */
    public void setInkLimit(int limit) { inkLimit = limit; }

    /** 设是否允许切换魔力样式标志。 */
    public void setAllowMagic(boolean allow) { allowMagic = allow; }

    /** 已键入的可见字符数（排除空白）。 */
    public int inkUsed() {
        // Counts code points across all lines, reserved ones included, and is recomputed on each
        // typed non-whitespace character.
        int used = 0;
        for (String line : text) {
            used += line.codePoints().filter(cp -> !Character.isWhitespace(cp)).count();
        }
        return used;
    }

    // ---- 度量 ------------------------------------------------------------

    /** 该逻辑行整行宽度。 */
    public int lineWidth(int line) { return measurer.width(text[line], style(line)); }

    /** 该逻辑行前缀宽度（供光标 x 与折行对齐）。 */
    public int prefixWidth(int line, int col) {
        // col must lie in 0..text length; the style prefix is cut at the same column, so the width
        // reflects the styled prefix.
        return measurer.width(text[line].substring(0, col), style(line).substring(0, col));
    }

    /** 该逻辑行按对齐的 x 偏移量。 */
    public int xOffset(int line) {
        // Free space is clamped at 0, so an overwide line starts at offset 0; with maxWidth 100
        // and a 40 px line, centre gives 30 and right gives 60.
        int free = Math.max(0, maxWidth - lineWidth(line));
        return switch (align[line]) {
            case ALIGN_CENTER -> free / 2;
            case ALIGN_RIGHT -> free;
            default -> 0;
        };
    }

    /** 像素 → 逻辑行内光标列（0..len），按字间中点捕捉。 */
    public int columnAt(int line, int x) {
        // Column c is taken when x passes the midpoint between the widths of prefixes c-1 and c.
        // With prefix widths 0, 6 and 12, x 2 gives column 0, x 4 gives 1 and x 10 gives 2.
        // Negative x gives 0.
        int relative = x - xOffset(line);
        int col = 0, previous = 0;
        for (int c = 1; c <= text[line].length(); c++) {
            int width = prefixWidth(line, c);
            if ((previous + width) / 2 > relative) break;
            col = c;
            previous = width;
        }
        return col;
    }

    // ---- 选区 ------------------------------------------------------------

    private boolean anchorBeforeCaret() {
        // Orders positions by line first and column second; an equal position counts as not
        // before.
        return anchorLine < caretLine || anchorLine == caretLine && anchorCol < caretCol;
    }

    public boolean hasSelection() {
        return anchorLine != caretLine || anchorCol != caretCol;
    }

    public int selStartLine() { return anchorBeforeCaret() ? anchorLine : caretLine; }
    public int selStartCol() { return anchorBeforeCaret() ? anchorCol : caretCol; }
    public int selEndLine() { return anchorBeforeCaret() ? caretLine : anchorLine; }
    public int selEndCol() { return anchorBeforeCaret() ? caretCol : anchorCol; }

    /** 逐逻辑行遍历选中范围 [start, end]，回调 (line, fromCol, toCol)。 */
    public void forEachSelectedRange(RangeVisitor visitor) {
        if (!hasSelection()) return;
        // Lines strictly between start and end are visited whole, including any reserved lines the
        // selection spans.
        int sl = selStartLine(), sc = selStartCol(), el = selEndLine(), ec = selEndCol();
        for (int line = sl; line <= el; line++) {
            int from = line == sl ? sc : 0;
            int to = line == el ? ec : text[line].length();
            visitor.visit(line, from, to);
        }
    }

    public String selectedText() {
        StringBuilder out = new StringBuilder();
        // A one-element array lets the lambda keep a flag; each visited line after the first is
        // preceded by '\n', so an empty range still adds an empty line.
        boolean[] first = {true};
        forEachSelectedRange((line, from, to) -> {
            if (!first[0]) out.append('\n');
            first[0] = false;
            out.append(text[line], from, to);
        });
        return out.toString();
    }

    /** 选区从第一个可编辑行行首扩到最后一个可编辑行行尾。 */
    public void selectAll() {
        // Sets anchor and caret directly instead of using setCaret, so the typing style is not
        // refreshed and the selection covers the reserved lines between the two segments.
        anchorLine = firstEditableLineOverall();
        anchorCol = 0;
        caretLine = lastEditableLineOverall();
        caretCol = text[caretLine].length();
    }

    // ---- 光标 ------------------------------------------------------------

    /** 把光标放到 (line, col)。被夹在 0..len，line 自动滑到最近的可编辑行。 */
    public void setCaret(int line, int col, boolean extend) {
        line = Math.max(0, Math.min(lineCount - 1, line));
        if (!isEditable(line)) {
            // 滑向上侧边界或下侧边界，量本行号到 reservedFrom，和 reservedTo 谁近
            int up = reservedFrom - 1, down = reservedTo;
            if (up < 0) line = down;
            else if (down >= lineCount) line = up;
            else line = (line - up) <= (down - line) ? up : down;
        }
        caretLine = line;
        // A caret moved to a shorter line, for example by moveUp or moveDown, is clamped to that
        // line's end.
        caretCol = Math.max(0, Math.min(text[caretLine].length(), col));
        if (!extend) collapseAnchor();
        adoptStyleAtCaret();
    }

    private void collapseAnchor() {
        anchorLine = caretLine;
        anchorCol = caretCol;
    }

    /** 光标前一个字符的样式作为下一个键入字符的样式。 */
    private void adoptStyleAtCaret() {
        String t = text[caretLine];
        // An empty line keeps the previous typing style; at column 0 the first character's style
        // is used, because no character precedes the caret.
        if (t.isEmpty()) return;
        int index = Math.min(Math.max(caretCol - 1, 0), t.length() - 1);
        typingFlags = PaperStyle.flagsAt(style[caretLine], index);
        typingColor = PaperStyle.colorAt(style[caretLine], index);
    }

    public void moveLeft(boolean extend) {
        // Without extend, an existing selection collapses to its start and the caret moves no
        // further.
        if (hasSelection() && !extend) { setCaret(selStartLine(), selStartCol(), false); return; }
        if (caretCol > 0) setCaret(caretLine, caretCol - 1, extend);
        else {
            // At column 0 the caret goes to the end of the previous editable line, skipping the
            // reserved range.
            int up = nextEditableUp(caretLine);
            if (up >= 0) setCaret(up, text[up].length(), extend);
        }
    }

    public void moveRight(boolean extend) {
        if (hasSelection() && !extend) { setCaret(selEndLine(), selEndCol(), false); return; }
        if (caretCol < text[caretLine].length()) setCaret(caretLine, caretCol + 1, extend);
        else {
            int down = nextEditableDown(caretLine);
            if (down < lineCount) setCaret(down, 0, extend);
        }
    }

    public void moveUp(boolean extend) {
        int up = nextEditableUp(caretLine);
        // At the top editable line, moving up goes to column 0 instead of doing nothing.
        if (up >= 0) setCaret(up, caretCol, extend);
        else setCaret(caretLine, 0, extend);
    }

    public void moveDown(boolean extend) {
        int down = nextEditableDown(caretLine);
        if (down < lineCount) setCaret(down, caretCol, extend);
        else setCaret(caretLine, text[caretLine].length(), extend);
    }

    public void moveHome(boolean extend) { setCaret(caretLine, 0, extend); }
    public void moveEnd(boolean extend) { setCaret(caretLine, text[caretLine].length(), extend); }

    public void moveWordLeft(boolean extend) {
        String t = text[caretLine];
        int col = caretCol;
        // Only ' ' separates words. In "ab  cd" with the caret at 6, the caret skips no spaces and
        // then "cd", landing at 4; at column 0 it falls back to moveLeft and so crosses lines.
        if (col == 0) { moveLeft(extend); return; }
        while (col > 0 && t.charAt(col - 1) == ' ') col--;
        while (col > 0 && t.charAt(col - 1) != ' ') col--;
        setCaret(caretLine, col, extend);
    }

    public void moveWordRight(boolean extend) {
        String t = text[caretLine];
        int col = caretCol;
        // From column 0 of "ab  cd" the scan skips "ab" and then the two spaces, landing at 4, the
        // start of the next word.
        if (col >= t.length()) { moveRight(extend); return; }
        while (col < t.length() && t.charAt(col) != ' ') col++;
        while (col < t.length() && t.charAt(col) == ' ') col++;
        setCaret(caretLine, col, extend);
    }

    // ---- 编辑 ------------------------------------------------------------

    private boolean fits(String t, String s) { return measurer.width(t, s) <= maxWidth; }

    private char typingStyleChar() { return PaperStyle.encode(typingFlags, typingColor); }

    private void setLine(int line, String t, String s) {
        text[line] = t;
        style[line] = s;
    }

    /** 删 [from, to]，段内后续行连同对齐上移，段尾空出的行清空。 */
    private void removeLines(int from, int to) {
        int segmentEnd = segmentEndFor(from);
        int count = to - from + 1;
        for (int i = from; i + count <= segmentEnd; i++) {
            text[i] = text[i + count];
            style[i] = style[i + count];
            align[i] = align[i + count];
        }
        for (int i = Math.max(from, segmentEnd - count + 1); i <= segmentEnd; i++) {
            text[i] = ""; style[i] = ""; align[i] = ALIGN_LEFT;
        }
    }

    /** 在 at 处插空行，段内后续行下移，段尾行被挤出。 */
    private void insertBlankLine(int at) {
        // Lines are shifted only up to the segment end, so text below the reserved range is never
        // pushed into it.
        int segmentEnd = segmentEndFor(at);
        // The segment's last line is overwritten, so its text is lost. newLine calls this only
        // when that line is empty.
        for (int i = segmentEnd; i > at; i--) {
            text[i] = text[i - 1];
            style[i] = style[i - 1];
            align[i] = align[i - 1];
        }
        text[at] = "";
        style[at] = "";
        align[at] = ALIGN_LEFT;
    }

    /** 删除选区；无选区则什么都不做并返回 false。退格/删除/键入替换都走这里。 */
    public boolean deleteSelection() {
        if (!hasSelection()) return false;
        int sl = selStartLine(), sc = selStartCol(), el = selEndLine(), ec = selEndCol();
        String startText = text[sl];
        // The fitted styles are used, so head and tail style slices line up with the text slices
        // taken at the same columns.
        String startStyle = style(sl);
        String endText = text[el];
        String endStyle = style(el);
        String headText = startText.substring(0, sc);
        String headStyle = startStyle.substring(0, sc);
        String tailText = endText.substring(ec);
        String tailStyle = endStyle.substring(ec);
        if (sl == el) {
            setLine(sl, headText + tailText, headStyle + tailStyle);
        } else if (segmentEndFor(sl) == segmentEndFor(el) && fits(headText + tailText, headStyle + tailStyle)) {
            // 同段且首尾拼接放得下：拼成一行并删去其后被选中的行；
            // 否则就地截头/截尾，中间的可编辑行清空
            setLine(sl, headText + tailText, headStyle + tailStyle);
            removeLines(sl + 1, el);
        } else {
            setLine(sl, headText, headStyle);
            // Reserved lines in the middle keep their content; only editable ones are emptied.
            for (int i = sl + 1; i < el; i++) if (isEditable(i)) setLine(i, "", "");
            setLine(el, tailText, tailStyle);
        }
        // The caret lands at the former selection start, which is the position where the head
        // ends.
        caretLine = sl; caretCol = sc;
        collapseAnchor();
        adoptStyleAtCaret();
        return true;
    }

    /**
     * 键入单个字符。放不下时（仅光标在行末）排到下一可编辑行，并先尝试把行末的词整个
     * 挪到空的下一行。
     *
     * @return 是否已消耗字符
     */
    public boolean type(char c) {
        // Control characters, '\n' among them, are refused; line breaks reach the model through
        // newLine.
        if (Character.isISOControl(c)) return false;
        // The selection is removed before the ink check, so a character refused by the limit still
        // replaces the selection with nothing.
        if (hasSelection()) deleteSelection();
        // 墨量上限只计非空白字符
        if (!Character.isWhitespace(c) && inkLimit >= 0 && inkUsed() + 1 > inkLimit) {
            return false;
        }
        return insertChar(c);
    }

    /** 插入纯文本（粘贴/文本输入事件）；换行走 {@link #newLine}。 */
    public void insertText(String s) {
        // '\r' is dropped so "\r\n" yields a single break; characters that type() refuses are
        // skipped silently.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\n') newLine();
            else if (c != '\r') type(c);
        }
    }

    /** @return 同 {@link #type}：false = 字符没放进去。 */
    private boolean insertChar(char c) {
        String t = text[caretLine];
        String s = style(caretLine);
        int col = caretCol;
        char st = typingStyleChar();
        // The typing style character is inserted at the same column as the text character, keeping
        // text and style the same length.
        String candidate = t.substring(0, col) + c + t.substring(col);
        String candidateStyle = s.substring(0, col) + st + s.substring(col);
        if (fits(candidate, candidateStyle)) {
            setLine(caretLine, candidate, candidateStyle);
            // The typing style is left unchanged here, so consecutive typed characters share one
            // style.
            caretCol = col + 1;
            collapseAnchor();
            return true;
        }
        int next = nextEditableDown(caretLine);
        // Overflow is handled only when the caret is at the line end and an editable line follows;
        // a mid-line insert that does not fit is refused.
        if (!(col == t.length() && next < lineCount)) return false;
        // 空格在行末溢出——离开当前行，光标落到下一行行首、不插字符
        if (c == ' ') {
            // The overflowing space itself is discarded; only the caret moves.
            goToNextLine(next);
            return true;
        }
        // 否则尝试把溢出在行末的那个词整个挪到空的下一行
        if (text[next].isEmpty()) {
            // Wrapping needs an empty next line and a space on this line; a line with no space is
            // never split. For "hello world" plus '!', lastSpace is 5, "world!" moves down and
            // "hello" stays.
            int lastSpace = t.lastIndexOf(' ');
            if (lastSpace >= 0) {
                String moved = t.substring(lastSpace + 1) + c;
                String movedStyle = s.substring(lastSpace + 1) + st;
                if (fits(moved, movedStyle)) {
                    String head = t.substring(0, lastSpace).stripTrailing();
                    // The style string is cut to the stripped head length, so trailing spaces lose
                    // their style together with their text.
                    setLine(caretLine, head, s.substring(0, head.length()));
                    align[next] = align[caretLine];
                    setLine(next, moved, movedStyle);
                    caretLine = next;
                    caretCol = moved.length();
                    collapseAnchor();
                    return true;
                }
            }
        }
        // 词挪不动——只把该字符放到下一行行首
        goToNextLine(next);
        String nt = text[next], ns = style(next);
        String nextCandidate = c + nt;
        String nextCandidateStyle = st + ns;
        if (fits(nextCandidate, nextCandidateStyle)) {
            setLine(next, nextCandidate, nextCandidateStyle);
            caretCol = 1;
            collapseAnchor();
            return true;
        }
        return false;
    }

    /** 光标落到下一可编辑行行首；目标行为空时继承当前行对齐。 */
    private void goToNextLine(int next) {
        // Only an empty target line inherits the alignment; an existing line keeps its own.
        if (text[next].isEmpty()) align[next] = align[caretLine];
        caretLine = next;
        caretCol = 0;
        collapseAnchor();
    }

    /**
     * 退格：有选区则删选区；否则删光标前一字符。行首时尝试把本行并入同段上一行，
     * 放不下则只把光标移到上一行行尾。
     */
    public void backspace() {
        if (deleteSelection()) return;
        if (caretCol > 0) {
            String t = text[caretLine], s = style(caretLine);
            // Removes one UTF-16 char from text and style at the same index.
            setLine(caretLine, t.substring(0, caretCol - 1) + t.substring(caretCol),
                    s.substring(0, caretCol - 1) + s.substring(caretCol));
            caretCol--;
            collapseAnchor();
            adoptStyleAtCaret();
        } else {
            // Stops at the first line of a segment, so a line never merges across the reserved
            // range.
            int previous = previousInSegment(caretLine);
            if (previous < 0) return;  // 段首
            String mergedText = text[previous] + text[caretLine];
            String mergedStyle = style(previous) + style(caretLine);
            // The join column is read before the merge, because it is where the caret ends up
            // whether or not the merge happens.
            int newCol = text[previous].length();
            if (fits(mergedText, mergedStyle)) {
                setLine(previous, mergedText, mergedStyle);
                // Removing the merged line shifts the later lines of the segment up by one.
                removeLines(caretLine, caretLine);
            }
            // 合并后超宽 → 光标跳到上一行行尾，不合并
            caretLine = previous;
            caretCol = newCol;
            collapseAnchor();
            adoptStyleAtCaret();
        }
    }

    /**
     * 向前删除：有选区则删选区；否则删光标后一字符。行尾时把同段下一行并入本行，
     * 放不下则不动。
     */
    public void delete() {
        if (deleteSelection()) return;
        // The caret column stays put, and the typing style is not refreshed after a forward
        // delete.
        String t = text[caretLine];
        if (caretCol < t.length()) {
            String s = style(caretLine);
            setLine(caretLine, t.substring(0, caretCol) + t.substring(caretCol + 1),
                    s.substring(0, caretCol) + s.substring(caretCol + 1));
        } else {
            int next = nextInSegment(caretLine);
            if (next < 0) return;
            String mergedText = t + text[next];
            String mergedStyle = style(caretLine) + style(next);
            // If the joined line is too wide, nothing changes.
            if (fits(mergedText, mergedStyle)) {
                setLine(caretLine, mergedText, mergedStyle);
                removeLines(next, next);
            }
        }
    }

    /**
     * 换行：
     *
     * <ul>
     *   <li>没有下一可编辑行——什么都不做</li>
     *   <li>下一行非空且其段内最后一行也非空（无处腾行）——只把光标移到下一行行首</li>
     *   <li>否则在光标处拆行，尾部连同对齐移到下一行；下一行非空时先插空行腾位</li>
     * </ul>
     */
    public void newLine() {
        if (hasSelection()) deleteSelection();
        int next = nextEditableDown(caretLine);
        // On the last editable line, newLine does nothing.
        if (next >= lineCount) return;
        // This checks the last line of next's segment, which insertBlankLine will push out.
        boolean canInsert = text[segmentEndFor(next)].isEmpty();
        if (!text[next].isEmpty() && !canInsert) {  // 无处腾行：只移光标
            goToNextLine(next);
            return;
        }
        // 拆行；next 非空则先下移腾出空行
        String t = text[caretLine];
        String s = style(caretLine);
        String tail = t.substring(caretCol);
        String tailStyle = s.substring(caretCol);
        // Read before insertBlankLine shifts lines, so the tail keeps the alignment of the line it
        // was split from.
        int alignment = align[caretLine];
        // An empty next line is overwritten directly by the tail; only a non-empty one is pushed
        // down first.
        if (!text[next].isEmpty()) insertBlankLine(next);
        setLine(caretLine, t.substring(0, caretCol), s.substring(0, caretCol));
        setLine(next, tail, tailStyle);
        align[next] = alignment;
        caretLine = next;
        caretCol = 0;
        collapseAnchor();
    }

    /**
     * 切换选区的样式标志：选区内全部已带该标志则清除，否则全部加上。
     * 无选区（或选区无字符）时切换待输入样式。
     */
    public void toggleFlag(int flag) {
        // 魔力标志仅在允许时可用
        if (flag == PaperStyle.OBFUSCATED && !allowMagic) return;
        if (!hasSelection()) {
            typingFlags ^= flag;
            return;
        }
        // Both arrays let the lambda count the selected characters and record whether every one
        // already carries the flag.
        boolean[] all = {true};
        int[] chars = {0};
        forEachSelectedRange((line, from, to) -> {
            for (int i = from; i < to; i++) {
                chars[0]++;
                if ((PaperStyle.flagsAt(style[line], i) & flag) == 0) all[0] = false;
            }
        });
        // A selection made only of line ends, such as across empty lines, has no characters and
        // toggles the typing style instead.
        if (chars[0] == 0) {
            typingFlags ^= flag;
            return;
        }
        boolean clear = all[0];
        // If every character has the flag, it is removed from all of them; otherwise it is added
        // to all of them. The typing flags then follow the same direction.
        restyleSelection(clear ? 0 : flag, clear ? flag : 0, -1);
        typingFlags = clear ? (typingFlags & ~flag) : (typingFlags | flag);
    }

    /** 选区上色 + 待输入位换色。 */
    public void setColor(int color) {
        // The typing colour changes whether or not a selection exists.
        if (hasSelection()) restyleSelection(0, 0, color);
        typingColor = color;
    }

    private void restyleSelection(int addFlags, int removeFlags, int color) {
        forEachSelectedRange((line, from, to) -> {
            // Flags and colour are read from the raw entry but written into the fitted copy, so
            // the stored style takes the fitted form. A colour of -1 keeps each character's own
            // colour.
            char[] chars = style(line).toCharArray();
            for (int i = from; i < to && i < chars.length; i++) {
                int flags = (PaperStyle.flagsAt(style[line], i) | addFlags) & ~removeFlags;
                int newColor = color >= 0 ? color : PaperStyle.colorAt(style[line], i);
                chars[i] = PaperStyle.encode(flags, newColor);
            }
            style[line] = new String(chars);
        });
    }

    /** 设选区所覆逻辑行的对齐；无选区就是光标所在行。 */
    public void setAlignment(int alignment) {
        // Applies to every line from the selection's start line to its end line, reserved lines
        // included, whatever the columns are.
        int from = hasSelection() ? selStartLine() : caretLine;
        int to = hasSelection() ? selEndLine() : caretLine;
        for (int i = from; i <= to; i++) align[i] = alignment;
    }

    // ---- 存档 ------------------------------------------------------------

    /**
     * 最后一个非空白行（含）之前的正文、样式与对齐，末端空白裁剪。
     *
     * <p>全空返回 {@code null}。
     */
    public Saved toSaved() {
        int last = -1;
        // Whitespace-only lines after the last inked line are dropped; earlier blank lines are
        // kept so line positions survive.
        for (int i = 0; i < lineCount; i++) if (!text[i].isBlank()) last = i;
        if (last < 0) return null;
        StringBuilder joined = new StringBuilder();
        StringBuilder joinedStyles = new StringBuilder();
        StringBuilder aligns = new StringBuilder();
        for (int i = 0; i <= last; i++) {
            if (i > 0) {
                joined.append('\n');
                // A plain style character sits at each '\n' position, keeping styles char-for-char
                // with the joined text as loadText expects.
                joinedStyles.append(PaperStyle.plain());
            }
            joined.append(text[i]);
            joinedStyles.append(style(i));
            // Alignment is written as one digit per line, ALIGN_LEFT as '0'.
            aligns.append((char) ('0' + align[i]));
        }
        // 末端空白裁剪，样式串同步截断后压缩；对齐串整体压缩
        int end = joined.length();
        while (end > 0 && Character.isWhitespace(joined.charAt(end - 1))) end--;
        return new Saved(
                joined.substring(0, end),
                PaperStyle.compact(joinedStyles.substring(0, end)),
                PaperStyle.compactAlignments(aligns.toString()));
    }

    /** 存档三元组：正文、压缩后的样式串、压缩后的对齐串。 */
    public record Saved(String text, String styles, String alignments) { }
}
