"""Per-reference site analysis: call, assignment target, cast, enclosing function."""
import re, os, json
from ctx import load, call_at, line_text, find_open, split_args

FUN_KT = re.compile(r'\bfun\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)\s*\(')
FUN_JAVA = re.compile(r'(?:public|private|protected|static|final|synchronized|abstract|\s)*\s[\w<>\[\],.? ]+\s+(\w+)\s*\([^;{}()]*(?:\([^()]*\)[^;{}()]*)*\)\s*(?:throws\s+[\w., ]+)?\s*\{')
JAVA_KW = {'if', 'for', 'while', 'switch', 'catch', 'synchronized', 'return', 'new', 'else', 'try', 'do'}

def enclosing_fun(code, pos, is_kt):
    best = None
    if is_kt:
        for m in FUN_KT.finditer(code, 0, pos):
            best = m.group(1)
    else:
        for m in FUN_JAVA.finditer(code, max(0, pos - 20000), pos):
            if m.group(1) not in JAVA_KW: best = m.group(1)
    return best

ASSIGN = re.compile(r'(?:(?:val|var|lateinit var)\s+)?([A-Za-z_][\w.!?()]*?)\s*(?::\s*([\w.<>?, ]+?))?\s*(?<![=!<>+\-*/])=(?!=)\s*$')
JAVA_DECL = re.compile(r'([\w.]+(?:<[^=;]*>)?(?:\[\])?)\s+(\w+)\s*=\s*$')

def statement_prefix(code, pos):
    """Text of the statement before pos (back to ; { } or a line that does not continue)."""
    i = pos - 1
    depth = 0
    while i >= 0:
        c = code[i]
        if c in ')]': depth += 1
        elif c in '([':
            if depth == 0: pass
            else: depth -= 1
        elif c in ';{}' and depth == 0:
            break
        elif c == '\n' and depth == 0:
            # Kotlin/Java continuation: previous line ends with operator or next starts with '.'
            prev = code[max(0, i - 200):i].rstrip()
            nxt = code[i + 1:pos].lstrip()
            if not (prev.endswith(('=', '(', ',', '.', '?:', '&&', '||', '+', '->', '?', ':')) or nxt.startswith(('.', '?.', '?:', '&&', '||', '+', ':'))):
                break
        i -= 1
    return code[i + 1:pos]

def assign_target(prefix):
    """(name, declared type) of the variable a statement assigns, if the expression ends at the '='."""
    m = ASSIGN.search(prefix)
    if not m:
        return None, None
    target = m.group(1)
    ty = m.group(2)
    # Java declaration "Type name ="
    mj = JAVA_DECL.search(prefix)
    if mj and not ty:
        t = mj.group(1)
        if t not in ("return", "else", "new", "val", "var") and not t.endswith('.'):
            ty = t
    name = re.split(r'[.!?]+', target.strip())[-1]
    name = re.sub(r'\W', '', name)
    if ty: ty = ty.strip().rstrip('?')
    return name, ty

def skip_ws(code, i):
    while i < len(code) and code[i] in ' \t\r\n': i += 1
    return i

def cast_after(code, after):
    """Kotlin 'as T' after the call."""
    m = re.match(r'\s*!*\s*as\??\s+([\w.]+)', code[after:after + 120])
    return m.group(1) if m else None

def cast_before(code, start):
    """Java '(T) recv.call(' before start: start is the beginning of the receiver expression."""
    m = re.search(r'\(\s*([A-Z][\w.]*(?:<[^()]*>)?)\s*\)\s*$', code[max(0, start - 120):start])
    return m.group(1) if m else None

def expr_start(code, open_i):
    """Start of the receiver chain of the call whose '(' is at open_i."""
    i = open_i - 1
    # skip generic args
    if i >= 0 and code[i] == '>':
        d = 0
        while i >= 0:
            if code[i] == '>': d += 1
            elif code[i] == '<':
                d -= 1
                if d == 0: i -= 1; break
            i -= 1
    while i >= 0:
        c = code[i]
        if c.isalnum() or c in '_.!?$':
            i -= 1
        elif c == ')' or c == ']':
            # skip balanced
            d = 0
            while i >= 0:
                if code[i] in ')]': d += 1
                elif code[i] in '([':
                    d -= 1
                    if d == 0: break
                i -= 1
            i -= 1
        elif c in ' \n\t' and code[i - 1:i] == '.':
            i -= 1
        elif c in ' \n\t':
            # whitespace before a '.' continuation
            j = i
            while j >= 0 and code[j] in ' \n\t': j -= 1
            k = i + 1
            if code[k:k + 1] == '.' or code[j:j + 1] == '.':
                i = j
            else:
                break
        else:
            break
    return i + 1

def site_info(rel, start, end):
    code = load(rel)
    is_kt = rel.endswith('.kt')
    ca = call_at(code, start)
    info = {'file': rel, 'pos': start, 'line': code.count('\n', 0, start) + 1, 'kt': is_kt}
    if ca:
        info['call'] = ca['name']; info['recv'] = ca['recv']; info['args'] = ca['args']; info['idx'] = ca['idx']
        info['generic'] = ca['generic']
        es = expr_start(code, ca['open'])
        info['cast'] = ca['generic'] if ca['generic'] else None
        c2 = cast_after(code, ca['after'])
        if c2: info['cast'] = c2
        if not is_kt:
            c3 = cast_before(code, es)
            if c3: info['cast'] = c3
        pre = statement_prefix(code, es)
        info['after'] = code[ca['after']:ca['after'] + 60]
    else:
        pre = statement_prefix(code, start)
        info['after'] = code[end:end + 60]
    info['prefix'] = pre[-200:]
    t, ty = assign_target(pre)
    info['target'] = t; info['decl'] = ty
    info['text'] = line_text(code, start).strip()[:200]
    return info
