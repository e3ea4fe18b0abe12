"""values/public.xml: pins each number the code uses to its named resource.
Debian's aapt (v1) aborts unless type 0x01 is attr or empty ("First type is not attr!"), so the code's
anim numbers (0x7f01....) cannot be kept; the anims are pinned at 0x7f0e with the same entry index, type
0x01 stays empty, and the types the code does not number are pinned to the free type slots."""
from common import *
TYPE_BY_PREFIX = {1: 'anim', 3: 'array', 4: 'attr', 5: 'bool', 6: 'color', 7: 'dimen', 8: 'drawable', 10: 'id',
                  11: 'integer', 12: 'interpolator', 13: 'layout', 15: 'menu', 16: 'mipmap', 17: 'plurals',
                  19: 'string', 20: 'style'}
ANIM_SLOT = 0x0e
FREE_SLOTS = {'animator': 0x02, 'fraction': 0x09, 'raw': 0x12, 'xml': 0x15}
def run(db):
    body = ''
    seen = {}
    for (t, num), name in sorted(db['numnames'].items(), key=lambda x: x[0][1]):
        assert TYPE_BY_PREFIX[(num >> 16) & 0xff] == t
        assert (t, name) not in seen, (t, name)
        seen[(t, name)] = num
        pin = num
        note = ''
        if t == 'anim':
            pin = (num & 0xff00ffff) | (ANIM_SLOT << 16)
            note = '  <!-- the code has 0x%08x -->' % num
        body += '    <public type="%s" name="%s" id="0x%08x"/>%s\n' % (t, name, pin, note)
    # one resource of each type that the code does not number, so aapt places these types in free slots
    for t, slot in sorted(FREE_SLOTS.items(), key=lambda x: x[1]):
        names = sorted(n for (tt, n) in db['byname'] if tt == t)
        if names:
            body += '    <public type="%s" name="%s" id="0x7f%02x0000"/>\n' % (t, names[0], slot)
    write(RES + '/values/public.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + body + '</resources>\n')
    print(len(seen), 'public ids')
